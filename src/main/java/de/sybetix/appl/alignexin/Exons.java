/*
 * Parses an exon file into ranges per sequence id and checks them against sequence lengths. load
 * reads the source line by line and passes each line to add. A line has the form
 * id=start:end,start:end; all whitespace is removed first and empty lines are skipped. Ranges are
 * given one-based, stored zero-based, and shown one-based again by toString. check must be run
 * with the loaded sequences to reject ranges that reach past a sequence's end.
 */
package de.sybetix.appl.alignexin;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.IntValueRange;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;

public class Exons {

  //-------------------------------------------------------
  protected class ExonRange extends IntValueRange {
    public ExonRange(String s) throws SybetixException {
      try{
        // For example "3:10" is stored as 2..9; any parse failure, or a start greater than the
        // end, is caught and reported as the same "Wrong range" error.
        String[] par = Utils.toArray(s, ":");
        set(Integer.parseInt(par[0].trim())-1, Integer.parseInt(par[1].trim())-1);

        // check order
        SybetixException.fire(getMinVal() <= getMaxVal());
      } catch (Exception ex){
        throw new SybetixException(String.format("Wrong range '%s'", s));
      }
    }

    public String toString(){
      return String.format("[%d:%d]", getMinVal()+1, getMaxVal()+1);
    }

    /**
     * Valid when the zero-based end lies inside the sequence: with length 10, end 9 (shown as 10)
     * passes and end 10 fails; the start is not checked.
     */
    public boolean isValid(Sequence seq){
      if (seq.getLength() > getMaxVal()) return true;
      else return false;
    }
  }

  //-------------------------------------------------------
  protected class ExonRanges extends ArrayList<ExonRange> {}

  //-------------------------------------------------------
  private Hashtable<String, ExonRanges> ranges = new Hashtable<String, ExonRanges>();

  //-------------------------------------------------------
  public void add(String line) throws SybetixException {
    try{
      // Whitespace anywhere is dropped, so "a 1 = 3 : 5" is read as "a1=3:5".
      line = line.replaceAll("\\s+",  "");

      if (line.length() > 0){
        int index = line.indexOf("=");
        SybetixException.fire(index>=0, "Mssing = sign!");

        String[] exons = Utils.toArray(line.substring(index+1), ",");

        ExonRanges ranges = new ExonRanges();
        for (int i=0; i < exons.length; i++) ranges.add(new ExonRange(exons[i]));

        // The id is the text before the first "="; a repeated id replaces the ranges stored for it
        // before.
        this.ranges.put(line.substring(0, index).trim(), ranges);
      }
    } catch (Exception ex){
      throw SybetixException.convert(ex).addMessage(String.format("Error in line '%s'", line));
    }
  }

  //-------------------------------------------------------
  public ExonRanges getRanges(String id){
    return ranges.get(id);
  }

  //-------------------------------------------------------
  public void check(Sequences seqs) throws SybetixException {
    for (Sequence seq: seqs){
      ExonRanges ranges = getRanges(seq.getId());
      // Sequences that have no exon entry are skipped.
      if (ranges != null){
        for (ExonRange r: ranges){
          if (!r.isValid(seq)) throw new SybetixException(String.format(
              "Invalid range %s for sequence %s! (Max [1..%d])", r.toString(), seq.getId(), seq.getLength()));
        }
      }
    }
  }

  //-------------------------------------------------------
  public static Exons load(Source source) throws SybetixException {
    Exons exons = new Exons();
    LineReader reader = null;

    try{
      String line = null;
      reader = source.getReader(false);
      while((line = reader.readLine()) != null) exons.add(line);
    } catch (Exception ex){
      throw SybetixException.convert(ex).addMessage("Cannot load exon file!");
    } finally{
      // The reader is closed even when a line fails, and loading stops at the first bad line.
      if (reader != null) reader.close();
    }

    return exons;
  }
}

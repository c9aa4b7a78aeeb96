/*
 * Command-line tool that reads a FASTA file named by -f and a comma-separated list of 1-based
 * codon positions given by -p. For each sequence it prints one tab-separated line: the first item
 * the Extractor finds in the header, then the nucleotide at index 2 of each requested codon.
 */
package de.sybetix.appl;

import de.sybetix.base.CodonSequence;
import de.sybetix.base.NucleotidSequence;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Extractor;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;

public class NucleotidExtractorAppl extends ApplCore {
  public static final String APPL_ID = "nucex";

  /**
   * Entry point; creates and runs the application.
   * 
   * @param   args            Command line parameters
   */
  public static void main(String[] args) {
    try {
      new NucleotidExtractorAppl(args).run();
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  /**
   * Constructor
   * 
   * @param   args            Command line parameters
   */
  public NucleotidExtractorAppl(String[] args) throws SybetixException {
    super(APPL_ID, args, false);
  }

  /**
   * Prints, for each sequence, the third nucleotide of the codons at the given positions.
   */
  public void run() throws SybetixException {
    String p_filename = ApplParam.get("-f", ApplCore.cmdparams, (String) null);
    String p_pos      = ApplParam.get("-p", ApplCore.cmdparams, (String) null);
    SybetixException.fire(p_filename != null && p_pos != null, "Please specify -f and -p!");
    String spos[] = Utils.toArray(p_pos, ",");
    int pos[] = new int[spos.length];
    for(int i = 0; i < pos.length; i++) {
      // Positions are 1-based on the command line, so -p 1,5 becomes codon indices 0 and 4; a
      // non-numeric entry throws NumberFormatException, which main catches and logs.
      pos[i] = Integer.parseInt(spos[i])-1;
    }
    Extractor extractor = new Extractor("*|#|");
    NucleotidSequences nseqs = NucleotidSequences.loadFasta(new Source(p_filename));
    for(NucleotidSequence nseq : nseqs) {
      System.out.print(extractor.get(nseq.getHeader().toString()).get(0));
      CodonSequence cseq = new CodonSequence(nseq);
      for(int i = 0; i < pos.length; i++) {
        System.out.print(String.format("\t%1s", cseq.getCodon(pos[i]).getNucleotid(2)));
      }
      System.out.println();
    }
  }

}

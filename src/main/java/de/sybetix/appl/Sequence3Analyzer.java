/*
 * Command-line tool that loads the FASTA file named by -f and, for each sequence, prints its
 * header, then one name = count line per nucleotide, then one per codon. evalParams checks for -f
 * directly after ApplCore has parsed the command line, so the filename field is set before run
 * reads it.
 */
package de.sybetix.appl;

import de.sybetix.base.Codon;
import de.sybetix.base.CodonSequence;
import de.sybetix.base.Nucleotid;
import de.sybetix.base.NucleotidSequence;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;

public class Sequence3Analyzer extends ApplCore {
  private String p_filename = null;
  
  /**
   * Entry point; creates and runs the application.
   * 
   * @param   args            Command line parameters
   */
  public static void main(String[] args) {
    try {
      new Sequence3Analyzer(args).run();
    } catch (Exception e) {
      Logger.error(SybetixException.convert(e).toString());
    }
  }

  /**
   * Constructor
   * 
   * @param   args            Command line parameters
   */
  public Sequence3Analyzer(String[] args) throws SybetixException {
    super("sequence", args, false);
    evalParams();
  }
  
  public void evalParams() throws SybetixException {
    p_filename = ApplParam.get("-f", ApplCore.cmdparams, (String) null);
    SybetixException.fire(p_filename != null, "Missing parameter -f!");
  }

  /**
   * Prints nucleotide and codon counts for each sequence.
   */
  public void run() throws SybetixException {
    NucleotidSequences nseqs = NucleotidSequences.loadFasta(new Source(p_filename));
    for(int i = 0; i < nseqs.size(); i++) {
      NucleotidSequence nseq = nseqs.get(i);
      System.out.println(nseq.getHeader().toString());
      int counters[] = countNucleotids(nseq);
      for(int k = 0; k < counters.length; k++) {
        // Names come from getDnaNucleotid(k) for k from 0 to 3, matching the slots filled by
        // getIndex.
        System.out.println(Nucleotid.getDnaNucleotid(k) +" = "+counters[k]);
      }
      counters = countCodons(new CodonSequence(nseq));
      for(int k = 0; k < counters.length; k++) {
        System.out.println(Codon.getCodon(k) +" = "+counters[k]);
      }
    }
  }
  
  /**
   * Tallies four slots indexed by Nucleotid.getIndex; characters rejected by isValid are skipped,
   * so the counts can sum to less than the sequence length.
   */
  private int[] countNucleotids(NucleotidSequence seq) {
    int counters[] = new int[4];
    for(int i = 0; i < counters.length; i++) {
      counters[i] = 0;
    }
    for(int i = 0; i  < seq.length(); i++) {
      char nuc = seq.getNucleotid(i);
      if (Nucleotid.isValid(nuc)) {
        counters[Nucleotid.getIndex(seq.getNucleotid(i))]++;
      }
    }
    return counters;
  }
  
  /**
   * Tallies 64 slots, one per index from Codon.getIndex, skipping invalid codons; run prints them
   * in the order of Codon.getCodon(k) for k from 0 to 63.
   */
  private int[] countCodons(CodonSequence seq) {
    int counters[] = new int[64];
    for(int i = 0; i < counters.length; i++) {
      counters[i] = 0;
    }
    for(int i = 0; i  < seq.length(); i++) {
      Codon codon = seq.getCodon(i);
      if (codon.isValid()) {
        counters[seq.getCodon(i).getIndex()]++;
      }
    }
    return counters;
  }

}

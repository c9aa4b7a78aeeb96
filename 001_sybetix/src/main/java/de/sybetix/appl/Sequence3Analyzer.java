package de.sybetix.appl;

import de.sybetix.base.Codon;
import de.sybetix.base.CodonSequence;
import de.sybetix.base.Nucleotid;
import de.sybetix.base.NucleotidSequence;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;

/**
 * For every sequence of a FASTA file, prints the header, the count of each of the 4 nucleotides
 * and the count of each of the 64 codons.
 */
public class Sequence3Analyzer extends Appl {
	
	// Parameter
	private String p_filename = null;
	
	public static void main(String[] args) {
		try {
			new Sequence3Analyzer(args).run();
		} catch (Exception ex) {
			Logger.error(SybetixException.convert(ex).toString());
		}
	}
	
	public Sequence3Analyzer(String[] args) throws SybetixException {
		super("sequence", args);
		// Parameters are checked in the constructor, so a missing -f fails before run.
		evalParams();
	}
	
	public void evalParams() throws SybetixException {
		p_filename = (String)ApplParam.get("-f", cmdparams, (String)null);
		SybetixException.fire(p_filename != null, "Missing parameter -f!");
	}
	
	public void run() throws SybetixException {
		NucleotidSequences nseqs = NucleotidSequences.loadFasta(
				new Source(p_filename));
		for (int i=0;i<nseqs.size();i++) {
			NucleotidSequence nseq = nseqs.get(i);
			System.out.println(nseq.getHeader().toString());
			int counters[] = countNucleotids(nseq);
			for (int k = 0; k < counters.length; k++)
				System.out.println(Nucleotid.getDnaNucleotid(k) + " = " + counters[k]);
			counters = countCodons(new CodonSequence(new CodonSequence(nseq)));
			for (int k = 0; k < counters.length; k++)
				System.out.println(Codon.getCodon(k) + " = " + counters[k]);
		}
	}
	
	/**
	 * Characters rejected by Nucleotid.isValid are skipped, so the four counts can sum to less
	 * than seq.length().
	 */
	private int [] countNucleotids(NucleotidSequence seq) {
		int [] counters = new int[4];
		for (int i = 0; i < counters.length; i++)
			counters[i] = 0;
		for (int i = 0; i < seq.length(); i++) {
			char nuc = seq.getNucleotid(i);
			if (Nucleotid.isValid(nuc))
				counters[Nucleotid.getIndex(seq.getNucleotid(i))]++;
		}
		return counters;
	}
	
	/**
	 * Only valid codons are counted; their getIndex must lie in 0..63.
	 */
	private int [] countCodons(CodonSequence seq) {
		int [] counters = new int[64];
		for (int i = 0; i < counters.length; i++)
			counters[i] = 0;
		for (int i = 0; i < seq.length(); i++) {
			Codon codon = seq.getCodon(i);
			if (codon.isValid())
				counters[seq.getCodon(i).getIndex()]++;
		}
		return counters;
	}

}

/*
 * Computes per-sequence codon-usage statistics: RSCU values, a CAI-style index and two
 * effective-number-of-codons measures. CodonCounter tallies valid codons by their 0..63 index.
 * CodonRatio turns those tallies into usage relative to each amino acid's synonymous group, using
 * the shared default CodonMap. getSortedCodons orders the codons so that each group is contiguous,
 * which CodonRatio relies on. analyzeCAI takes its reference maxima from every input sequence
 * before filtering by host, while both ENC methods filter first and score only the matching
 * sequences.
 */
package de.sybetix.appl.coda;

import de.sybetix.base.AminoAcid;
import de.sybetix.base.Codon;
import de.sybetix.base.CodonMap;
import de.sybetix.base.CodonSequence;
import de.sybetix.base.CodonSequences;
import de.sybetix.base.Nucleotid;
import de.sybetix.base.NucleotidSequence;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Counter;
import de.sybetix.utils.Extractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

public class Coda {
    
    /**
     * Orders codons by their amino acid's long description, then by codon index; if either codon
     * has no acid in the map, compare returns 0 for that pair.
     */
    static class CodonComparator implements Comparator<Codon> {
        
        public CodonComparator() {
        }

        public int compare(Codon c1, Codon c2) {
            int res = 0;
            AminoAcid a1 = map.getAcid(c1);
            AminoAcid a2 = map.getAcid(c2);
            if (a1 != null && a2 != null) {
                res = a1.getLongDescr().compareTo(a2.getLongDescr());
                if (res == 0) {
                    int i1 = c1.getIndex();
                    int i2 = c2.getIndex();
                    res = (i1 < i2) ? -1 : ((i1 == i2) ? 0 : 1);
                }
            }
            return res;
        }
    }
    
    /**
     * Shared by the comparator, CodonRatio and every analysis to map codons to amino acids and
     * back.
     */
    public static CodonMap map = CodonMap.getDefaultMap();
    
    static class CodonCounter {
        int counts[] = new int[64];
        
        public CodonCounter(CodonSequence seq, boolean ignorefirst) {
            // With ignorefirst the codon at position 0 is not counted; getRatios is called with
            // true by analyzeCAI. Invalid codons are never counted.
            for (int i = ignorefirst ? 1 : 0; i < seq.length(); i++) {
                Codon c = seq.getCodon(i);
                if (c.isValid())
                    counts[c.getIndex()]++;
            }
        }
        
        public int get(Codon codon) {
            return counts[codon.getIndex()];
        }
    }

    /**
     * Each ratio is count / group sum * group size. Example: an acid with four codons counted 6,
     * 2, 0, 0 has sum 8, giving ratios 3, 1, 0, 0. A group whose sum is 0 yields 0.0/0, which is
     * NaN, for all its codons; analyzeCAI checks for this.
     */
    static class CodonRatio {
        double ratios[] = new double[64];

        public CodonRatio(CodonCounter counters) {
            Hashtable<AminoAcid,Counter> sums = new Hashtable<AminoAcid,Counter>();
            Hashtable<AminoAcid,Counter> lens = new Hashtable<AminoAcid,Counter>();
            Codon[] codons = getSortedCodons();
            // codons are sorted by amino acid, so each acid forms one contiguous group
            for (int i = 0; i < codons.length; ) {
                AminoAcid acid = map.getAcid(codons[i]);
                if (acid != null) {
                    int len = 0;
                    int sum = 0;
                    // The bounds test is needed because the last group runs to the end of the
                    // array.
                    while (i+len<codons.length && acid.equals(map.getAcid(codons[i+len]))) {
                        sum += counters.get(codons[i+len]);
                        len++;
                    }
                    sums.put(acid, new Counter(sum));
                    lens.put(acid, new Counter(len));
                    i += len;
                } else
                    i++;
            }
            // Codons with no acid keep the default ratio 0.
            for (int i = 0; i < codons.length; i++) {
                AminoAcid acid = map.getAcid(codons[i]);
                if (acid != null)
                    ratios[codons[i].getIndex()] = 
                        (double)counters.get(codons[i]) / sums.get(acid).getValue() * lens.get(acid).getValue();
            }
        }
        
        public double get(Codon codon) {
            return ratios[codon.getIndex()];
        }
    }
    
    private Coda() {
    }
    
    public static RscuValues analyzeRscu(CodonSequences seqs) throws SybetixException {
        Codon[] codons = getSortedCodons();
        RscuValues values = new RscuValues();
        for (int i=0;i<seqs.size();i++) {
            CodonSequence seq = seqs.get(i);
            // RSCU counts every codon, including the first, unlike CAI.
            CodonRatio codonratio = new CodonRatio(new CodonCounter(seq, false));
            for (int k = 0; k < codons.length; k++)
                values.set(RscuValues.getId(seq), codons[k], codonratio.get(codons[k]));
        }
        return values;
    }
    
    public static SimpleValues analyzeCAI(CodonSequences seqs, String host) throws SybetixException {
        // For each codon index, max[k] is its highest ratio over all input sequences, with NaN
        // ratios skipped. This is done before filter, so the reference comes from every sequence
        // even when a host is given.
        CodonRatio [] ratios = getRatios(seqs, true);
        double [] max = new double[64];
        for (int i = 0; i < seqs.size(); i++)
            for (int k = 0; k < 64; k++)
                if (!Double.isNaN(ratios[i].get(Codon.getCodon(k))))
                    max[k] = Math.max(ratios[i].get(Codon.getCodon(k)),max[k]);
        seqs = filter(seqs, host);
        // Ratios are rebuilt because the filtered set has different positions than the unfiltered
        // one.
        ratios = getRatios(seqs, true);
        SimpleValues res = new SimpleValues();
        for (int i=0;i<seqs.size();i++) {
            CodonSequence seq = seqs.get(i);
            double prod = 1;
            int count = 0;
            for (int k = 0; k < 64; k++) {
                double ratio = ratios[i].get(Codon.getCodon(k));
                // Codons with zero usage or a zero maximum are skipped instead of contributing a
                // factor of 0. Example: ratios 2 and 1 against maxima 4 and 1 give prod 0.5 and
                // count 2, so the score is sqrt(0.5)*100, about 70.7.
                if (ratio > 0 && max[k] > 0) {
                    prod *= ratio / max[k];
                    count++;
                }
            }
            // Geometric mean of ratio/max over the codons where both are positive, scaled to
            // 0..100. A gene with no such codon gets 100, as the empty product is 1.
            res.setValue(seq, Math.pow(prod, 1.0/Math.max(count, 1))*100);
        }
        return res;
    }
    
    public static SimpleValues analyzeENC(CodonSequences seqs, String host) throws SybetixException {
        SimpleValues res = new SimpleValues();
        seqs = filter(seqs, host);
        for (CodonSequence seq : seqs) {
            // ENC starts at 2. Then, for each class of acids with rc synonymous codons, it adds
            // the class size divided by that class's mean F.
            double enc = 2;
            CodonCounter counters = new CodonCounter(seq, false);
            AminoAcid [] allacids = AminoAcid.getSortedAcids();
            // rc runs from 2 to 9, so acids with a single codon never enter this loop.
            for (int rc = 2; rc < 10; rc++) {
                AminoAcid [] acids = getAcids(allacids, rc);
                double fhatsum = 0;
                int fhatcount = 0;
                for (int i = 0; i < acids.length; i++) {
                    ArrayList<Codon> codons = map.getCodons(acids[i]);
                    int csum = 0;
                    for (int k = 0; k < codons.size(); k++)
                        csum += counters.get(codons.get(k));
                    // F = (n*sum(p^2) - 1)/(n - 1) divides by n - 1, so it needs n > 1. Example:
                    // counts 3 and 1 give n = 4 and sum(p^2) = 0.625, so F = (2.5 - 1)/3 = 0.5.
                    if (csum > 1) {
                        double fhat = 0;
                        for (int k = 0; k < codons.size(); k++) {
                            int count = counters.get(codons.get(k));
                            if (count > 0)
                                fhat += Math.pow((double)count/csum,2);
                        }
                        fhatsum += (csum*fhat-1)/(csum-1);
                        fhatcount++;
                    }
                }
                // A positive fhatsum implies at least one acid contributed. The full acids.length,
                // not only the contributing acids, is divided by the mean F, and a class with no
                // usable F adds nothing.
                if (fhatsum > 0)
                    enc += acids.length/(fhatsum/fhatcount);
            }
            res.setValue(seq, enc);
        }
        return res;
    }

    /**
     * Same summation as analyzeENC, but each F is derived from a chi-square deviation from the
     * codon usage expected given the sequence's own nucleotide composition.
     */
    public static SimpleValues analyzeENC2(CodonSequences seqs, String host) throws SybetixException {
        SimpleValues res = new SimpleValues();
        seqs = filter(seqs, host);
        for (CodonSequence seq : seqs) {
            double enc = 2;
            CodonCounter counters = new CodonCounter(seq, false);
            AminoAcid [] allacids = AminoAcid.getSortedAcids();
            double [] nu = getNucleotidUsage(seq);
            for (int rc = 2; rc < 10; rc++) {
                AminoAcid [] acids = getAcids(allacids, rc);
                double fasum = 0;
                int facount = 0;
                for (int i = 0; i < acids.length; i++) {
                    ArrayList<Codon> codons = map.getCodons(acids[i]);
                    double [] eu = getExpectedUsage(codons, nu);
                    int csum = 0;
                    for (int k = 0; k < codons.size(); k++)
                        csum += counters.get(codons.get(k));
                    double xa2sum = 0;
                    // As in analyzeENC, F is used only when n > 1.
                    if (csum > 1) {
                        for (int k = 0; k < codons.size(); k++) {
                            Codon c = codons.get(k);
                            if (eu[k] > 0)
                                xa2sum += csum*Math.pow((double)counters.get(c)/csum-eu[k],2)/eu[k];
                        }
                        // F = (X^2 + n - k) / (k*(n - 1)), where k is the acid's codon count and
                        // X^2 sums n*(p - e)^2/e over codons with positive expected usage e.
                        fasum += (xa2sum+csum-codons.size())/(codons.size()*(csum-1));
                        facount++;
                    }
                }
                // facount is checked separately so that the mean is never formed from zero acids.
                if (facount > 0 && fasum > 0)
                    enc += acids.length/(fasum/facount);
            }
            res.setValue(seq, enc);
        }
        return res;
    }

    public static Codon[] getSortedCodons() {
        Codon[] codons = new Codon[64];
        int i = 0;
        for (i = 0; i < 64; i++)
            codons[i] = Codon.getCodon(i);
        Arrays.sort(codons, new CodonComparator());
        return codons;
    }
    
    /**
     * Keeps acids other than Term that have exactly ccount codons in the map, preserving the order
     * of allacids.
     */
    private static AminoAcid[] getAcids(AminoAcid[] allacids, int ccount) {
        ArrayList<AminoAcid> acids = new ArrayList<AminoAcid>();
        for (int i = 0; i < allacids.length; i++) {
            AminoAcid acid = allacids[i];
            if (!AminoAcid.Term.equals(acid) && map.getCodons(acid).size() == ccount)
                acids.add(acid);
        }
        return acids.toArray(new AminoAcid[acids.size()]);
    }
    
    private static CodonRatio [] getRatios(CodonSequences seqs, boolean ignorefirst) throws SybetixException {
        CodonRatio [] ratios = new CodonRatio[seqs.size()];
        for (int i = 0; i < ratios.length; i++)
            ratios[i] = new CodonRatio(new CodonCounter(seqs.get(i), ignorefirst));
        return ratios;
    }
    
    /**
     * Without a host the input is returned as is. Otherwise a new collection is built from
     * sequences whose first extracted header field equals host, ignoring case.
     */
    private static CodonSequences filter(CodonSequences seqs, String host) {
        if (host == null)
            return seqs;
        CodonSequences cseqs = new CodonSequences();
        Extractor extractor = new Extractor("*|*|*/#/");
        for (int i = 0; i < seqs.size(); i++) {
            NucleotidSequence nseq = seqs.get(i);
            ArrayList<String> elems = extractor.get(nseq.getHeader().toString());
            if (host.equalsIgnoreCase(elems.get(0)))
                cseqs.add(new CodonSequence(nseq));
        }
        return cseqs;
    }
    
    /**
     * A codon's expected usage is the product of its three nucleotide frequencies, normalised to
     * sum to 1 over the acid's codons. Example: products 0.02 and 0.06 become 0.25 and 0.75. If
     * all products are 0 the division gives NaN, and the eu[k] > 0 test in analyzeENC2 then skips
     * those codons.
     */
    private static double [] getExpectedUsage(ArrayList<Codon> codons, double [] nu) {
        double [] eu = new double[codons.size()];
        double eusum = 0;
        for (int i = 0; i < eu.length; i++) {
            Codon c = codons.get(i);
            eu[i] = nu[Nucleotid.getIndex(c.getNucleotid(0))];
            eu[i] *= nu[Nucleotid.getIndex(c.getNucleotid(1))];
            eu[i] *= nu[Nucleotid.getIndex(c.getNucleotid(2))];
            eusum += eu[i];
        }
        for (int i = 0; i < eu.length; i++)
            eu[i] /= eusum;
        return eu;
    }
    
    /**
     * Each valid codon adds one to each of its three nucleotides. Dividing by 3*csum makes the
     * four frequencies sum to 1; with no valid codon, 0/0 leaves them NaN.
     */
    private static double [] getNucleotidUsage(CodonSequence cseq) {
        double [] nu = new double[4];
        int csum = 0;
        for (int i = 0; i < cseq.length(); i++) {
            Codon c = cseq.getCodon(i);
            if (c.isValid()) {
                nu[Nucleotid.getIndex(c.getNucleotid(0))] += 1;
                nu[Nucleotid.getIndex(c.getNucleotid(1))] += 1;
                nu[Nucleotid.getIndex(c.getNucleotid(2))] += 1;
                csum++;
            }
        }
        for (int i = 0; i < nu.length; i++)
            nu[i] /= csum*3;
        return nu;
    }
}

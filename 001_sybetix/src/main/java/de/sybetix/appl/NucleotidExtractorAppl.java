package de.sybetix.appl;

import de.sybetix.base.CodonSequence;
import de.sybetix.base.NucleotidSequence;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Extractor;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;

public class NucleotidExtractorAppl extends Appl {
    
    public static final String APPL_ID = "nucex";

    public static void main(String[] args) {
        try {
            new NucleotidExtractorAppl(args).run();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    public NucleotidExtractorAppl(String[] args) throws SybetixException {
        super(APPL_ID, args);
    }

    @Override
    public void run() throws SybetixException {
        String p_filename = (String)ApplParam.get("-f", cmdparams, (String)null);
        String p_pos = (String)ApplParam.get("-p", cmdparams, (String)null);
        SybetixException.fire(p_filename != null && p_pos != null, 
                "Please specify -f and -p!");
        // -p takes comma separated 1-based codon positions, stored 0-based, e.g. "1,5" gives
        // {0,4}. A non-numeric entry throws NumberFormatException.
        String spos[] = Utils.toArray(p_pos, ",");
        int [] pos = new int[spos.length];
        for (int i = 0; i < pos.length; i++)
            pos[i] = Integer.parseInt(spos[i])-1;
        Extractor extractor = new Extractor("*|#|");
        NucleotidSequences nseqs = NucleotidSequences.loadFasta(new Source(p_filename));
        for (NucleotidSequence nseq : nseqs) {
            // Each output line starts with the first element the extractor takes from the header.
            System.out.print(extractor.get(nseq.getHeader().toString()).get(0));
            CodonSequence cseq = new CodonSequence(nseq);
            for (int i=0;i<pos.length;i++)
                System.out.print(String.format("\t%1s", cseq.getCodon(pos[i]).getNucleotid(2)));
            System.out.println();
        }
    }
}

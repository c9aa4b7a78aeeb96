/*
 * Shows RSCU values as a table with one row per sorted sequence id and one column for each of the
 * 64 codons in Coda's codon order. Each cell holds the stored value times 100 with two decimals,
 * and saving delegates to the held RscuValues.
 */
package de.sybetix.appl.coda;

import de.sybetix.base.Codon;
import de.sybetix.ui.Table;
import de.sybetix.ui.TextSheet;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;

import java.awt.Color;

/**
 * Displays RSCU values.
 */
public class RscuValuesView extends TextSheet {
    private RscuValues values = null;

    public RscuValuesView(RscuValues values) {
        this.values = values;
        init(values);
    }

    public void init(RscuValues values) {
        try {
            String[] ids = values.getSortedIds();
            // With no ids the table setup is skipped and only a repaint happens.
            if(ids.length > 0) {
                // initialize table data
                init(new Table(ids.length, 64), 0, 0);
                Codon[] codons = Coda.getSortedCodons();
                for(int i = 0; i < ids.length; i++) {
                    for(int k = 0; k < 64; k++) {
                        // A stored 0.4567 shows as "45.67"; codons without a stored value read as
                        // 0 and show "0.00".
                        setValue(String.format("%.2f", values.get(ids[i], codons[k]) * 100), i, k);
                    }
                    setRowHeader(ids[i], i); // seq id
                }
                for(int k = 0; k < 64; k++) {
                    // Column header is the codon text followed by its amino acid from Coda.map in
                    // brackets.
                    setColumnHeader(String.format("%s[%s]", codons[k].toString(), Coda.map.getAcid(codons[k])), k);
                }
                setHeaderColor(new Color(208, 240, 208));
                setValueColorEven(new Color(240, 240, 208));
                setValueColorOdd(new Color(240, 240, 192));

                // initialize layout
                autolayout();
            }
            repaint();
        } catch(Exception e) {
            Logger.error(e);
        }
    }

    public void saveValues(String filename) throws SybetixException {
        values.save(filename);
    }
}

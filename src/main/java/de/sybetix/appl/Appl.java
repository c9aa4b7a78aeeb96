/*
 * Abstract base that hands an application id and arguments to ApplCore; the two-argument
 * constructor passes true for log2file.
 */
package de.sybetix.appl;

import de.sybetix.utils.SybetixException;

public abstract class Appl extends ApplCore {
    
    protected Appl(String applid, String[] args) throws SybetixException {
        this(applid, args, true);
    }
    
    protected Appl(String applid, String[] args, boolean log2file) throws SybetixException {
        super(applid, args, log2file);
    }
}

package de.sybetix.appl;

import de.sybetix.utils.SybetixException;

/**
 * A part of an application that keeps settings in the configuration. ApplCore.stop() calls
 * prepareParams() of every added component before the configuration is saved.
 */
public interface ApplComponent {
  
  /**
   * The prefix of the component's keys in the configuration.
   */
  public String getCompId();
  
  public void prepareParams() throws SybetixException;
}

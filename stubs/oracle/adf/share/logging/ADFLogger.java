// Stand-in for the host framework's class of this name (the host supplies it when deployed).
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Logs through java.util.logging. */
public class ADFLogger {

  private ADFLogger(Logger logger) {
    _logger = logger;
  }

  public static ADFLogger createADFLogger(Class cls) {
    return new ADFLogger(Logger.getLogger(cls.getName()));
  }

  public void warning(Throwable thrown) {
    _logger.log(Level.WARNING, thrown.toString(), thrown);
  }

  public void fine(Throwable thrown) {
    _logger.log(Level.FINE, thrown.toString(), thrown);
  }

  private final Logger _logger;
}

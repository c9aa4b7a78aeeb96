/*
 * Prints the classpath texts conf/version and help/welcome, with a blank line between them, and
 * exits with status 0; any failure prints only the exception message.
 */
import de.sybetix.utils.Utils;

public class Welcome {

  public static void main(String[] args){
    try{
      byte[] version = Utils.getClassPathContent("conf/version");
      System.out.println(new String(version));
      System.out.println();

      byte[] help = Utils.getClassPathContent("help/welcome");
      System.out.println(new String(help));
      System.exit(0);
    } catch (Exception ex){
      System.out.println(ex.getMessage());
    }
  }
}

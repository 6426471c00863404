/*
 * Unchecked exception that carries no message, since it only has the implicit no-argument
 * constructor.
 */
package unnamed;

public final class AppRuntimeException extends RuntimeException
{
  private static final long serialVersionUID = 1L;
}

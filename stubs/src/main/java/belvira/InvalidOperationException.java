// Stand-in for the imaging SDK's InvalidOperationException.
package belvira;

public class InvalidOperationException extends RuntimeException {
    public InvalidOperationException(String message) {
        super(message);
    }
}

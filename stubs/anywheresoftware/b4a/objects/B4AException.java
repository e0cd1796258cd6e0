// Stand-in for B4A's runtime (outside code): the error handed to Application_Error.
package anywheresoftware.b4a.objects;

public class B4AException extends Exception {
    public B4AException(Throwable cause) {
        super(cause);
    }
}

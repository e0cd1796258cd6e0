// Stand-in for B4A's DateUtils module (outside code): the app only declares fields of this type.
package b4a.example;

public class dateutils {
}

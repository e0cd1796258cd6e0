package uk.co.lanvevan.yugioh;

/**
 * The help screen module. The modules only hold a field of this type; nothing in the app opens it.
 */
public class acthelpscreen {
}

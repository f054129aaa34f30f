/*
 * Declares an empty class with no fields or methods.
 */
package in.org.lannedor.www.projectmanagement;

public class ClientData {
}

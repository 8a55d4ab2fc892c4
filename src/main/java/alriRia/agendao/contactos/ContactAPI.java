/*
 * Empty abstract base; it declares no members to implement.
 */
package alriRia.agendao.contactos;

public abstract class ContactAPI {
}

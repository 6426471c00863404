package unnamed;

/**
 * Handler associado a um nome completo de elemento.
 */
public class NamedHandler extends ElementHandler {
    /**
     * Binds the handler to one element name through the inherited field.
     */
    public NamedHandler(XmlFullName fName) {
        this.m_FullName = fName;
    }
}

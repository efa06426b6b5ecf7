/*
 * Wraps one chargeCode element passed in at construction. Its value is the element's text, and its
 * default flag is the default attribute, converted by XsdBooleanConverter. removeEmptyElements
 * detaches the element when it has no text.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class DomChargeCodeHandler extends AbstractDomPvpTokenHandler implements ChargeCodeHandler {
    
    /**
     * Empty because a chargeCode element carries only text and an attribute, no ordered children.
     */
    public final static List<String> ORDERED_CHILD_NAME_LIST = Arrays.asList();
    
    private Element chargeCodeElement;

    public DomChargeCodeHandler(Element chargeCodeElement) {
        super();
        this.chargeCodeElement = chargeCodeElement;
    }

    public Element getChargeCodeElement() {
        return chargeCodeElement;
    }

    @Override
    protected List<String> getOrderedChildNames() {
        return ORDERED_CHILD_NAME_LIST;
    }

    @Override
    public String getValue() {
        return DomTools.getChildrenText(getChargeCodeElement());
    }

    @Override
    public boolean isDefault() {
        String def = getChargeCodeElement().getAttribute("default");
        // The attribute string is interpreted solely by XsdBooleanConverter; setDefault writes
        // back through the same converter so both directions agree.
        return XsdBooleanConverter.toBoolean(def);
    }

    @Override
    public void setDefault(boolean isDefault) {
        getChargeCodeElement().setAttribute("default", XsdBooleanConverter.toString(isDefault));
    }

    @Override
    public void setValue(String chargeCode) {
        DomTools.setTextAsChild(getChargeCodeElement(), chargeCode);
    }
    
    @Override
    public String toString() {
        return PvpTokenTools.appendChargeCodeHandler(this, new StringBuffer()).toString();
    }

    @Override
    public void removeEmptyElements() {
        Element chargeCode = getChargeCodeElement();
        // The null test comes first so isEmpty is never called on null; the element is then
        // removed from its parent and this handler keeps pointing at the detached node.
        if (DomTools.getChildrenText(chargeCode) == null ||
                DomTools.getChildrenText(chargeCode).isEmpty()) {
            chargeCode.getParentNode().removeChild(chargeCode);
        }
    }

}

/*
 * Wraps one costCenterId element supplied by the caller. Its value is the element's text, and its
 * default flag is the default attribute, read and written through XsdBooleanConverter.
 * removeEmptyElements drops the element from its parent when it holds no text.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class DomCostCenterIdHandler extends AbstractDomPvpTokenHandler implements CostCenterIdHandler {
    
    /**
     * No ordered children, since a costCenterId element holds only text and a default attribute.
     */
    public final static List<String> ORDERED_CHILD_NAME_LIST = Arrays.asList();
    
    private Element costCenterIdElement;

    public DomCostCenterIdHandler(Element costCenterIdElement) {
        super();
        this.costCenterIdElement = costCenterIdElement;
    }

    public Element getCostCenterIdElement() {
        return costCenterIdElement;
    }

    @Override
    protected List<String> getOrderedChildNames() {
        return ORDERED_CHILD_NAME_LIST;
    }

    @Override
    public String getValue() {
        return DomTools.getChildrenText(getCostCenterIdElement());
    }

    @Override
    public boolean isDefault() {
        String def = getCostCenterIdElement().getAttribute("default");
        // Interpretation of the raw attribute string is left entirely to XsdBooleanConverter, the
        // same converter setDefault uses to write it.
        return XsdBooleanConverter.toBoolean(def);
    }

    @Override
    public void setDefault(boolean isDefault) {
        getCostCenterIdElement().setAttribute("default", XsdBooleanConverter.toString(isDefault));
    }

    @Override
    public void setValue(String costCenterId) {
        DomTools.setTextAsChild(getCostCenterIdElement(), costCenterId);        
    }

    @Override
    public String toString() {
        return PvpTokenTools.appendCostCenterIdHandler(this, new StringBuffer()).toString();
    }

    @Override
    public void removeEmptyElements() {
        Element costCenter = getCostCenterIdElement();
        // Checks for null before isEmpty to avoid a null dereference; after removal the handler
        // still references the now-detached element.
        if (DomTools.getChildrenText(costCenter) == null ||
                DomTools.getChildrenText(costCenter).isEmpty()) {
            costCenter.getParentNode().removeChild(costCenter);
        }
    }

}

/*
 * Wraps a param element with key and value text children. Getters find each child on first use and
 * cache it. The lasyGet variants create a missing child through the base class. Setters write text
 * or, for null, remove the child.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.ParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class DomParamHandler extends AbstractDomPvpTokenHandler implements ParamHandler {
    /**
     * Cached key and value children; each is reset to null only when its setter removes the child.
     */
    private Element keyElement;
    private final Element paramElement;
    private Element valueElement;
    
    /**
     * Expected child order of a param element, key before value, handed to the base class through
     * getOrderedChildNames.
     */
    public final static List<String> ORDERED_CHILD_NAME_LIST = Arrays.asList("key", "value");
    /**
     * Package-private, so handlers are only built inside this package from an existing param
     * element.
     */
    DomParamHandler(Element paramElement) {
        this.paramElement = paramElement;
    }
    
    @Override
    public String getKey() {
        return DomTools.getChildrenText(getKeyElement());
    }

    Element getKeyElement() {
        if (null == keyElement) {
            keyElement = DomTools.findFirstDirectChild(getParamElement(), "key");
        }
        return keyElement;
    }

    @Override
    protected List<String> getOrderedChildNames() {
        return ORDERED_CHILD_NAME_LIST;
    }

    Element getParamElement() {
        return paramElement;
    }

    @Override
    public String getValue() {
        return DomTools.getChildrenText(getValueElement());
    }

    Element getValueElement() {
        if (null == valueElement) {
            valueElement = DomTools.findFirstDirectChild(getParamElement(), "value");
        }
        return valueElement;
    }

    Element lasyGetKeyElement() {
        Element rV = getKeyElement();
        if (null != rV) {
            return rV;
        }
        keyElement = createAndInsertPvpElement(getParamElement(), "key");
        return keyElement;
    }

    Element lasyGetValueElement() {
        Element rV = getValueElement();
        if (null != rV) {
            return rV;
        }
        valueElement = createAndInsertPvpElement(getParamElement(), "value");
        return valueElement;
    }

    @Override
    public void setKey(String key) {
        if (key == null) {
            // For null, the key is first created if absent so removeChild always has a node; the
            // child ends up removed and the cache cleared.
            lasyGetKeyElement().getParentNode().removeChild(keyElement);
            keyElement = null;
        } else {
            // A non-null key replaces the child's text, creating the child first when it is
            // missing.
            DomTools.setTextAsChild(lasyGetKeyElement(), key);
        }
        
    }

    @Override
    public void setValue(String value) {
        if (value == null) {
            // Same pattern as setKey: create if needed, then remove, so a null value always leaves
            // no value child.
            lasyGetValueElement().getParentNode().removeChild(valueElement);
            valueElement = null;
        } else {
            DomTools.setTextAsChild(lasyGetValueElement(), value);
        }
    }

    @Override
    public String toString() {
        return PvpTokenTools.appendParam(this, new StringBuffer()).toString();
    }
    
    @Override
    public void removeEmptyElements() {
        // Uses lasyGet, so a missing key is created and then, having no text, removed again; the
        // net effect is that absent children stay absent and empty ones are removed. The key and
        // value are handled independently.
        Element key = lasyGetKeyElement();
        if (DomTools.getChildrenText(key) == null ||
                DomTools.getChildrenText(key).isEmpty()) {
            key.getParentNode().removeChild(key);
        }
        Element value = lasyGetValueElement();
        if (DomTools.getChildrenText(value) == null ||
                DomTools.getChildrenText(value).isEmpty()) {
            value.getParentNode().removeChild(value);
        }
        
    }
}

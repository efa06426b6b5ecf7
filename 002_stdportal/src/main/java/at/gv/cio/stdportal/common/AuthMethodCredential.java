/*
 * Marker type with no members; implementations are serializable through Serializable.
 */
package at.gv.cio.stdportal.common;

import java.io.Serializable;

public interface AuthMethodCredential
extends Serializable
{
 
}

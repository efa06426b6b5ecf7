package at.gv.cio.stdportal.common.tools.placeholder;

/**
 * Provides the interface for a placeholder document part.
 * 
 *
 */
public interface PlaceholderDocumentPart { }

package at.gv.cio.stdportal.velocity;

public interface TemplateHelper {
	/**
	 * Renders the template <template> and returns the result as String.
	 * @param template the template from which the output should be rendered
	 * @return The evaluated template
	 */
	public String renderTemplate(String template);
}

package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;
import at.gv.cio.stdportal.utils.Lexer;

/**
 * A class implementing {@link AbstractContainerParser} to parse {@link RolesParsedElement}s.<br>
 * <p>
 * <em>
 * roles = *space role *(semicolon role)<br>
 * </em><br><br>
 * 
 * Important method: {@link #parseRolesString(String)}.
 * <p>
 * Parsing Process:
 * <ol>
 *   <li>{@link #primParse() primParse} tries to parse the first (exactly one) RoleParsedElement</li>
 *   <li>while not at the end of the complete role string:
 *   <br>parse SemicolonParsedElement; then
 *   <br>parse the next (exactly one) RoleParsedElement</li>
 * </ol>
 * <em>Therefore this parser adds a SemicolonParsedElement only between two RoleParsedElements.<br>
 * Two RoleParsedElements without a SemicolonParsedElement between is not possible in this parser.</em><br>
 * 
 *
 */
public class RolesParser extends AbstractContainerParser<RolesParsedElement, RolesChild> {

	private static RolesParserConfig defaultRolesParserConfig;
	private RolesParserConfig rolesParserConfig4ThisInstance;

    /**
     * This constructs a RolesParser for parsing the given String Content.
     * @param lexer used lexer
     */
	public RolesParser(Lexer lexer) {
		this(lexer, getRolesParserConfigIfNotSpecified());
	}
	
    /**
     * This constructs a RolesParser for parsing the given String Content.
     * @param lexer used lexer
     * @param rolesParserConfig RolesParserConfig used by this instance
     */
	public RolesParser(Lexer lexer, RolesParserConfig rolesParserConfig) {
		super(lexer, null, new RolesParsedElement());
		this.rolesParserConfig4ThisInstance = rolesParserConfig;
	}

	protected static RolesParserConfig getRolesParserConfigIfNotSpecified() {
		try {
		        TransactionContext tc = TransactionContextManager.getInstance().getTransactionContext();
		        if (tc != null) return tc; // TransactionContext is RolesParserConfig
	        } catch (NoClassDefFoundError e) {
		        // this is ok, transactionContext is not available in this project configuration
		}
	    if (defaultRolesParserConfig != null) return defaultRolesParserConfig;
		return NoConfigRoleParserConfig.INSTANCE;
	}

	/**
     * Parses the given RolesString ({@link String} with Roles).
     * @param rolesString given {@link String} with Roles
	 * @return The parsed Roles as {@link RolesParsedElement}.
     * @throws {@link ParsingException} Indicates a error while parsing.
	 */
	public static RolesParsedElement parseRolesString(String rolesString) throws ParsingException {
		return parseRolesString(rolesString, getRolesParserConfigIfNotSpecified());
	}

	
	/**
     * Parses the given RolesString ({@link String} with Roles).
     * @param rolesString given {@link String} with Roles
	 * @param rolesParserConfig RolesParserConfig used for parsing the roleString
	 * @return The parsed Roles as {@link RolesParsedElement}.
     * @throws {@link ParsingException} Indicates a error while parsing.
	 */
	public static RolesParsedElement parseRolesString(String rolesString, RolesParserConfig rolesParserConfig) throws ParsingException {
		Lexer l = new Lexer(rolesString);
		RolesParser rolesP = new RolesParser(l, rolesParserConfig);
		RolesParsedElement rV = rolesP.parseCompleteText();
		if (rV == null) throw new ParsingException("Unable to parse RoleString!", rolesP.getLastParsingException(), l);
		return rV;
	}
	
	/**
     * Parses "{@link RolesParser}.{@link #parse()}", but additionally throws a {@link ParsingException} if the {@link RolesParser} couldn't parse all content.
     * 
	 * @return The parsed Roles as {@link RolesParsedElement}.
	 * 
	 * @throws ParsingException if parsing was not successful or not all content could be parsed.
	 */
	public RolesParsedElement parseCompleteText() throws ParsingException {
		RolesParsedElement rV = this.parse();
		if (!isEndOfContent()) {
			throw new ParsingException("Unparsable Roles Content! Message: >>>" + getLastParsingException().getMessage() + "<<<", getLastParsingException(), getLexer());
		}
		return rV;
	}

	
	
    /**
	 * <em>
	 * roles = *space role *(";" role)
	 * </em><br><br>
     * Tries to parse a {@link RolesParsedElement}: {@link #primParse()} tries to
     * parse the first (exactly one) RoleParsedElement then "while not at the end
     * of the complete role string: parse SemicolonParsedElement, parse the next
     * (exactly one) RoleParsedElement".<br>
     * 
     * @return a valid {@link RolesParsedElement} or <code>null</code> if no
     *         valid {@link RolesParsedElement} could be found.
     */
	@Override
	protected RolesParsedElement primParse() throws ParsingException {
		parseOptionalWhitespace();
		
		// first one is mandatory
		RoleParser roleParser = new RoleParser(getLexer(), this);
		addMandatoryChild(roleParser.parse(), "Roles have to contain at least one Role", roleParser.getLastParsingException());
		
		// optional continuation
		while (true) {
			parseOptionalWhitespace();
			if (this.isEndOfContent()) return this.getParsedElement();
			
			SemicolonParsedElement spe = parseSemicolon();  
			addMandatoryChild(spe, "Roles should be divided by a semicolon", this.getLastParsingException());
			parseOptionalWhitespace();
						
			// optional continuation
			if (this.isEndOfContent()) return this.getParsedElement();
			
			int curPos = this.getCurrentLexerPos();
			roleParser = new RoleParser(getLexer(), this);
			RoleParsedElement rpe = roleParser.parse();
			if (rpe == null) {
				this.setLastParsingException(roleParser.getLastParsingException());
				// restore the lexer position from before the failed role
				this.setCurrentLexerPos(curPos);
				return null;
			} else {
				this.appendChild(rpe);
			}
		}
	}

	public static RolesParserConfig getDefaultRolesParserConfig() {
		return getRolesParserConfigIfNotSpecified(); // only call this method
	}

	public static void setDefaultRolesParserConfig(RolesParserConfig defaultRolesParserConfig) {
		RolesParser.defaultRolesParserConfig = defaultRolesParserConfig;
	}

	public RolesParserConfig getRolesParserConfig4ThisInstance() {
		return rolesParserConfig4ThisInstance;
	}

	
}

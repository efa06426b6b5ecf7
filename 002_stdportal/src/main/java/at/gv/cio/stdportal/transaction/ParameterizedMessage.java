package at.gv.cio.stdportal.transaction;

/**
 * A message of the transaction (debug mode), kept in the {@link TransactionContext}.
 */
public class ParameterizedMessage {
}

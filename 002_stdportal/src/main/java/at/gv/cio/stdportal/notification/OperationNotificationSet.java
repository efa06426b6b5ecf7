package at.gv.cio.stdportal.notification;

/**
 * All notifications of the current request, kept in the transaction context.
 */
public class OperationNotificationSet {
}

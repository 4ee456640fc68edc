package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the operator's billing service, which cannot be reached here. It charges nothing
 * and answers unpaid to every request; only a test's own call to answerPaid changes that.
 */
public final class PaymentGateway
{
	private static boolean paid = false;

	static void answerPaid(boolean pPaid)
	{
		paid = pPaid;
	}

	public static boolean pay(MIDlet midlet, Displayable displayable, String message,
			String appId, String channel, String code, String count, int price)
	{
		System.out.println("billing stand-in: " + message + " (" + price + ") " + (paid ? "paid" : "unpaid"));
		return paid;
	}
}

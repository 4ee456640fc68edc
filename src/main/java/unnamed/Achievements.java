/*
 * Shows a logo splash for a fixed number of frames and sends in-game purchases to PaymentGateway.
 * The one shared instance comes from getInstance, and init must run before purchase, because it
 * stores the MIDlet and Displayable that startPayment hands to the gateway. drawSplash is meant to
 * be called once per frame and returns true while the splash still owns the screen. A purchase
 * records its type, asks the gateway to pay, and on success prints a result and resets the type.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Achievements {

	private static Achievements instance;

	private MIDlet midlet;

	private Displayable displayable;

	/**
	 * Set by purchase before payment starts and reset to 0 by showPurchaseResult once a result has
	 * been reported.
	 */
	private byte purchaseType;

	/** set to false if purchases are disabled */
	private static boolean enabled = true;

	private boolean splashActive = true;

	private int splashFrames = 0;

	private Image logo;

	private int[] priceTiers = new int[] { 18, 43, 210, 250 };

	public static Achievements getInstance() {

		if (instance == null) {

			instance = new Achievements();
		}

		return instance;
	}

	/**
	 * Setting splashActive here makes the splash play again after each init, even if it already
	 * finished.
	 */
	public final void init(
			final MIDlet pMidlet,
			final Displayable pDisplayable,
			final Dialog pMessages) {

		this.midlet = pMidlet;
		this.displayable = pDisplayable;
		this.splashActive = true;

		loadLogo();
	}

	private void loadLogo() {

		try {

			if (logo == null) {

				// The image is loaded only once. On IOException the message is printed and logo
				// stays null.
				logo = Image.createImage("/ucLogo.png");
			}
		}
		catch (IOException e) {

			System.out.println("\u6ca1\u6709\u627e\u5230UClogo\u56fe\u7247");

			e.printStackTrace();
		}
	}

	public final boolean drawSplash(final Graphics pGraphics) {

		if (splashActive) {

			if (logo == null) {

				loadLogo();
			}

			pGraphics.drawImage(logo, 0, 0, 0);

			// The counter is pre-incremented, so it first exceeds 30 on the 31st call: the logo is
			// drawn 31 times, then dropped to free its memory.
			if (++splashFrames > 30) {

				splashFrames = 0;
				splashActive = false;
				logo = null;
			}

			return true;
		}

		return false;
	}

	private void showPurchaseResult() {

		switch (purchaseType) {

			case 2:
				System.out.println("\u6210\u529f\u8d2d\u4e70\u5c0f\u793c\u5305");
				break;

			case 3:
				System.out.println("\u6210\u529f\u8d2d\u4e70\u5927\u793c\u5305");
				break;

			case 4:
				break;

			case 5:
				break;

			default:
				System.out.println("\u9519\u8bef \u9519\u8bef");
				break;
		}

		purchaseType = 0;
	}

	/**
	 * The result is the gateway's answer for types 1 and 2. Types 3 to 5 and unknown types return
	 * false without paying.
	 */
	public final boolean purchase(final byte pPurchaseType) {

		if (!enabled) {

			return true;
		}

		purchaseType = pPurchaseType;

		boolean completed = false;

		switch (purchaseType) {

			// Permanent game activation
			case 1:
				// The assignment inside the condition keeps the gateway result in completed, and
				// the result is shown only when payment succeeded.
				if (completed =
						startPayment("\u6c38\u4e45\u6fc0\u6d3b\u6e38\u620f\uff01,\u4fe1\u606f\u8d398\u5143/\u6b21",
								"01",
								80)) {

					showPurchaseResult();
				}
				break;

			// Helmet
			case 2:
				if (completed =
						startPayment(
										"\u5934\u76d4\u9700\u8981\u6536\u8d39\u624d\u80fd\u4f7f\u7528\uff01\u6536\u8d39\u540e\u80fd\u591f\u6c38\u4e45\u4f7f\u7528\uff01,\u4fe1\u606f\u8d392\u5143/\u6b21",
										"02",
										20)) {

					showPurchaseResult();
				}
				break;

			case 3:

			case 4:

			case 5:
				break;

			// Error / Invalid
			default:
				System.out.println("\u9519\u8bef \u9519\u8bef");
				break;
		}

		return completed;
	}

	/**
	 * Only the prompt text, the item code and the price vary; the other arguments are the same
	 * fixed codes for every item.
	 */
	private boolean startPayment(
			final String something,
			final String codeString,
			final int price) {

		return PaymentGateway.pay(
							midlet,
							displayable,
							something,
							"5YJ",
							"0C",
							codeString,
							"01",
							price);
	}
}

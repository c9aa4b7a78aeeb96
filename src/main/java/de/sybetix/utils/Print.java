package de.sybetix.utils;

import java.awt.print.Printable;
import java.awt.print.PrinterJob;

/**
 * Printing through the printer dialog.
 */
public class Print {

	private Print() {}

	/**
	 * Prints after the user confirms the print dialog; cancelling prints nothing.
	 */
	public static void toPrinter(Printable printable) throws SybetixException {
		try {
			final PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(printable);
			if (job.printDialog()) job.print();
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage("Cannot print!");
		}
	}
}

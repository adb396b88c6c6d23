/*
 * Prints a fixed version string to standard output when run as a program.
 */
package air.com.akqa.fios.tablet;

/**
 * Echos the version number.
 *
 */
public class GetVersionCode {

	public static void main(String[] args) {

		final String versionName = "3.0.4";
		System.out.println(versionName);
	}

}

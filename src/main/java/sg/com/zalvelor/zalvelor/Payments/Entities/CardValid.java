/*
 * Checks a string of digits with the Luhn checksum, summing from the right and doubling every
 * second digit.
 */
package sg.com.zalvelor.zalvelor.Payments.Entities;

// Function to validate the card number.
public class CardValid {
    public static boolean isValid(String ccNumber)
    {
        int sum = 0;
        boolean alternate = false;
        for (int i = ccNumber.length() - 1; i >= 0; i--)
        {
            int n = Integer.parseInt(ccNumber.substring(i, i + 1));
            if (alternate)
            {
                n *= 2;
                if (n > 9)
                {
                    // A doubled digit from 10 to 18 becomes the sum of its digits, e.g. 7*2=14
                    // gives 4+1=5.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }
}

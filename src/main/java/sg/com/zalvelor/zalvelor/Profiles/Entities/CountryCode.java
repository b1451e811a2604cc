package sg.com.zalvelor.zalvelor.Profiles.Entities;

/**
 * A country a mobile number can belong to: its ISO code, dialling code and name.
 */
public class CountryCode {
    private String ISOCode;
    private int CountryCode;
    private String CountryName;

    public CountryCode(String ISOCode, int countryCode, String countryName) {
        this.ISOCode = ISOCode;
        this.CountryCode = countryCode;
        this.CountryName = countryName;
    }

    public String getISOCode() {
        return ISOCode;
    }

    public int getCountryCode() {
        return CountryCode;
    }

    public String getCountryName() {
        return CountryName;
    }
}

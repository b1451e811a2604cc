package sg.com.zalvelor.standin;

import java.util.List;

/**
 * The people the MyInfo stand-in can sign in (none is a member yet): what MyInfo holds of them,
 * as the backend's MyInfo service hands it on (dates and labels as the app's lists give them).
 */
public class MyInfoPeople {
    /** A citizen living in Singapore; the sign-in page signs this person in unless told another. */
    public static final String CITIZEN_NRIC = "S8534761F";

    /** One person: ID, name, sex, marital status, nationality, date of birth, residential status. */
    static class Person {
        final String nric, name, sex, marital, nationality, dob, residentialStatus;
        String areaCode = "", mobile = "", email = "";
        String country = "", block = "", street = "", building = "", floor = "", unit = "", postal = "";

        Person(String nric, String name, String sex, String marital, String nationality, String dob, String residentialStatus) {
            this.nric = nric;
            this.name = name;
            this.sex = sex;
            this.marital = marital;
            this.nationality = nationality;
            this.dob = dob;
            this.residentialStatus = residentialStatus;
        }
    }

    static final List<Person> PEOPLE;

    static {
        Person citizen = new Person(CITIZEN_NRIC, "NG HUI MIN", "FEMALE", "Married", "SINGAPORE CITIZEN", "23-Jun-1985", "CITIZEN");
        citizen.areaCode = "65";
        citizen.mobile = "97399245";
        citizen.email = "huimin.ng@mail.example";
        citizen.country = "SINGAPORE";
        citizen.block = "391";
        citizen.street = "ORCHARD ROAD";
        citizen.building = "NGEE ANN CITY";
        citizen.floor = "08";
        citizen.unit = "12";
        citizen.postal = "238859";

        Person resident = new Person("S7654321F", "LEE CHONG MENG", "MALE", "Single", "MALAYSIAN", "04-Feb-1979", "PR");
        resident.areaCode = "65";
        resident.mobile = "88112233";
        resident.country = "MALAYSIA";
        resident.block = "12";
        resident.street = "JALAN AMPANG";
        resident.postal = "50450";
        PEOPLE = List.of(citizen, resident);
    }

    static Person byNric(String nric) {
        return PEOPLE.stream().filter(p -> p.nric.equalsIgnoreCase(nric)).findFirst().orElse(null);
    }
}

package sg.com.zalvelor.standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The clinics' doctors who take appointments and their weekly hours (reference data), and the
 * slots already taken: a doctor's slots are the half hours of those hours, from tomorrow up to
 * the last day of the third month ahead (the booking calendar's range). Also each clinic's
 * disclaimer and the deposit it asks of a new patient.
 */
public class Appointments {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    public static class Doctor {
        public final String name, smc;
        final Set<DayOfWeek> days;
        final List<LocalTime> starts = new ArrayList<>();

        Doctor(String name, String smc, Set<DayOfWeek> days, String... starts) {
            this.name = name;
            this.smc = smc;
            this.days = days;
            for (String start : starts) {
                this.starts.add(LocalTime.parse(start));
            }
        }
    }

    static final Set<DayOfWeek> WEEKDAYS = Set.of(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY, DayOfWeek.FRIDAY);
    private final Map<Integer, List<Doctor>> doctors = new LinkedHashMap<>();
    /** "clinic|smc|dd-MM-yyyy HH:mm" of every slot taken. */
    private final Set<String> taken = new HashSet<>();

    Appointments() {
        doctors.put(101, List.of(
                new Doctor("DR TAN WEI MING", "M10001A", WEEKDAYS, "09:00", "09:30", "14:00", "14:30"),
                new Doctor("DR SARAH LIM", "M10002B", Set.of(DayOfWeek.TUESDAY, DayOfWeek.THURSDAY, DayOfWeek.SATURDAY), "10:00", "10:30")));
        doctors.put(102, List.of(
                new Doctor("DR LIM KOK WAH", "M12345A", WEEKDAYS, "09:00", "09:15", "09:30")));
    }

    public List<Doctor> doctors(int clinicId) {
        return doctors.getOrDefault(clinicId, List.of());
    }

    public Doctor doctor(int clinicId, String smc) {
        return doctors(clinicId).stream().filter(d -> d.smc.equalsIgnoreCase(smc)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No doctor " + smc + " takes appointments at this clinic."));
    }

    /** The doctor's free slots by day ("dd-MM-yyyy" → start times), in order. */
    public synchronized Map<String, List<LocalTime>> freeSlots(int clinicId, Doctor doctor) {
        Map<String, List<LocalTime>> days = new LinkedHashMap<>();
        LocalDate last = LocalDate.now().plusMonths(3).withDayOfMonth(1).plusMonths(1).minusDays(1);
        for (LocalDate day = LocalDate.now().plusDays(1); !day.isAfter(last); day = day.plusDays(1)) {
            if (!doctor.days.contains(day.getDayOfWeek())) {
                continue;
            }
            List<LocalTime> free = new ArrayList<>();
            for (LocalTime start : doctor.starts) {
                if (!taken.contains(key(clinicId, doctor, day.format(DAY) + " " + start.format(TIME)))) {
                    free.add(start);
                }
            }
            if (!free.isEmpty()) {
                days.put(day.format(DAY), free);
            }
        }
        return days;
    }

    /** Takes the slot that starts at "dd-MM-yyyy HH:mm"; one that isn't the doctor's or is taken is refused. */
    public synchronized void take(int clinicId, Doctor doctor, String start) {
        String[] parts = start.trim().split(" ");
        List<LocalTime> free = freeSlots(clinicId, doctor).get(parts[0]);
        if (parts.length != 2 || free == null || !free.contains(LocalTime.parse(parts[1]))) {
            throw new StandInServer.Refused(409, "The slot " + start + " with " + doctor.name + " is not free. Please choose another.");
        }
        taken.add(key(clinicId, doctor, start.trim()));
    }

    private static String key(int clinicId, Doctor doctor, String start) {
        return clinicId + "|" + doctor.smc + "|" + start;
    }

    public String disclaimer(Clinics.Clinic clinic) {
        String deposit = deposit(clinic);
        return "<p>" + clinic.name + "</p><p>Please arrive 10 minutes before your appointment and bring your NRIC/FIN."
                + (deposit.isEmpty() ? "" : " New patients pay a deposit of SGD " + deposit + ", deducted from the bill.")
                + "</p>";
    }

    /** The deposit a new patient pays at this clinic; empty when none. */
    public String deposit(Clinics.Clinic clinic) {
        return clinic.id == 102 ? "20.00" : "";
    }
}

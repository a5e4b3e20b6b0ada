// The state kept by the ekeeper stub server (the stand-in for the app's backend): users, electric
// boxes with their lines, faults and drawings, addresses, requests, check records, comments, feedback.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plain public holders; tests read them through StubServer's public fields. */
public final class Model {
    private Model() {
    }

    public static final class User {
        public int id;
        public String mobile, password, userName = "", headImage = "";
        /** Made at login, registration and SMS login; unchanged until the next one. */
        public String token;
        /** Bound boxes in binding order: box id to the name the user gave it. */
        public final Map<Integer, String> boxNames = new LinkedHashMap<>();
        public Integer defaultBoxId;
    }

    public static final class Line {
        public int id;
        public String code, name;
        /** "0" off, "1" on. */
        public String status;
        /** Average load in kW; with the seed's day profile it gives the line's readings. */
        public double load;
    }

    public static final class Fault {
        public LocalDateTime time;
        public String lineCode, word;
    }

    public static final class Drawing {
        public String name, createTime, file;
    }

    public static final class Box {
        public int id;
        public String code, name, status;
        public int currentTemperature, standardTemperature;
        public Line main;
        public final List<Line> branches = new ArrayList<>();
        public final List<Fault> faults = new ArrayList<>();
        public final List<Drawing> drawings = new ArrayList<>();

        public Line line(String code) {
            if (main.code.equals(code)) return main;
            for (Line l : branches) if (l.code.equals(code)) return l;
            return null;
        }

        public Line lineById(int id) {
            if (main.id == id) return main;
            for (Line l : branches) if (l.id == id) return l;
            return null;
        }

        /** kWh used on a line in one hour; the main line carries the sum of the branches. */
        public double hourly(Line l, LocalDate day, int hour, double[] profile) {
            if (l == main) {
                double sum = 0;
                for (Line b : branches) sum += hourly(b, day, hour, profile);
                return round2(sum);
            }
            double dayFactor = 0.8 + Math.floorMod(day.toEpochDay() * 7 + l.id * 13L, 9) * 0.05;
            return round2(l.load * profile[hour] * dayFactor);
        }

        public double daily(Line l, LocalDate day, double[] profile) {
            double sum = 0;
            for (int h = 0; h < 24; h++) sum += hourly(l, day, h, profile);
            return round2(sum);
        }
    }

    public static final class Address {
        public int id, userId;
        public String linkman, cellPhone, district, detailedAddress;
        public boolean isDefault;
    }

    /** A box purchase (APPLY_BOX) or a check (APPLY_CHECK) request. */
    public static final class Apply {
        public int id, userId, addressId;
        public String linkman, cellPhone, address;
        public LocalDateTime time;
    }

    public static final class FaultReport {
        public int id, userId;
        public String cellPhone, faultType, faultDetail;
        public LocalDateTime time;
    }

    /** A record a technician wrote after checking a user's box, keyed by the user's phone number. */
    public static final class CheckRecord {
        public int id;
        public String mobile, workName, jobNumber, reconditionTime, reconditionResults;
        public String securityPerformance, securityPERemark, environmentalPerformance, environmentalPERemark,
                beateasePerformance, beateasePERremark, valueAddedServices, valueAddedSRemark;
    }

    /** The owner's ratings of one check record (WRITE_COMMENT), field name to value as sent. */
    public static final class Comment {
        public int recordId, userId;
        public final Map<String, String> ratings = new LinkedHashMap<>();
        public LocalDateTime time;
    }

    public static final class Feedback {
        public int id, userId;
        public String content, images, mobile;
        public LocalDateTime time;
    }

    public static final class Version {
        public String version, instructions, file;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}

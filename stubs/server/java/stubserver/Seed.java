// Reads seed.txt of the ekeeper stub server (the stand-in for the app's backend) into its state:
// boxes, lines, faults, drawings, the demo user, addresses, check records, the version and day profile.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class Seed {
    private Seed() {
    }

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Fills the (emptied) state of s from the seed file. */
    static void load(StubServer s, Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        Model.Box box = null;
        int n = 0;
        for (String raw : lines) {
            n++;
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
            try {
                switch (f[0]) {
                    case "version" -> s.setVersion(f[1], f[2]);
                    case "profile" -> {
                        double[] p = new double[24];
                        for (int h = 0; h < 24; h++) p[h] = Double.parseDouble(f[h + 1]);
                        s.profile = p;
                    }
                    case "box" -> {
                        box = new Model.Box();
                        box.id = Integer.parseInt(f[1]);
                        box.code = f[2];
                        box.name = f[3];
                        box.status = f[4];
                        box.currentTemperature = Integer.parseInt(f[5]);
                        box.standardTemperature = Integer.parseInt(f[6]);
                        s.boxes.put(box.id, box);
                    }
                    case "main", "branch" -> {
                        Model.Line l = new Model.Line();
                        l.id = Integer.parseInt(f[1]);
                        l.code = f[2];
                        l.name = f[3];
                        l.status = f[4];
                        if (f[0].equals("main")) box.main = l;
                        else {
                            l.load = Double.parseDouble(f[5]);
                            box.branches.add(l);
                        }
                    }
                    case "fault" -> {
                        Model.Fault ft = new Model.Fault();
                        ft.time = LocalDateTime.parse(f[1], DATE_TIME);
                        ft.lineCode = f[2];
                        ft.word = f[3];
                        box.faults.add(ft);
                    }
                    case "drawing" -> {
                        Model.Drawing d = new Model.Drawing();
                        d.name = f[1];
                        d.createTime = f[2];
                        d.file = f[3];
                        box.drawings.add(d);
                        s.files.put("/files/pdf/" + d.file, Media.pdf("ekeeper drawing " + d.file,
                                "Electric box " + box.code + ", drawn " + d.createTime));
                    }
                    case "user" -> {
                        Model.User u = new Model.User();
                        u.id = Integer.parseInt(f[1]);
                        u.mobile = f[2];
                        u.password = f[3];
                        u.userName = f[4];
                        u.headImage = f[5];
                        for (String b : f[6].split(",")) {
                            if (b.isBlank()) continue;
                            String[] kv = b.split("=", 2);
                            int id = Integer.parseInt(kv[0].strip());
                            u.boxNames.put(id, kv.length > 1 ? kv[1].strip() : s.boxes.get(id).name);
                            if (u.defaultBoxId == null) u.defaultBoxId = id;
                        }
                        s.users.put(u.mobile, u);
                        s.bump("user", u.id);
                    }
                    case "address" -> {
                        Model.Address a = new Model.Address();
                        a.id = s.next("address");
                        a.userId = Integer.parseInt(f[1]);
                        a.linkman = f[2];
                        a.cellPhone = f[3];
                        a.district = f[4];
                        a.detailedAddress = f[5];
                        a.isDefault = "1".equals(f[6]);
                        s.addresses.add(a);
                    }
                    case "record" -> {
                        Model.CheckRecord r = new Model.CheckRecord();
                        r.id = Integer.parseInt(f[1]);
                        r.mobile = f[2];
                        r.workName = f[3];
                        r.jobNumber = f[4];
                        r.reconditionTime = f[5];
                        r.reconditionResults = f[6];
                        r.securityPerformance = f[7];
                        r.securityPERemark = f[8];
                        r.environmentalPerformance = f[9];
                        r.environmentalPERemark = f[10];
                        r.beateasePerformance = f[11];
                        r.beateasePERremark = f[12];
                        r.valueAddedServices = f[13];
                        r.valueAddedSRemark = f[14];
                        s.checkRecords.add(r);
                    }
                    default -> throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + n + ": " + e, e);
            }
        }
    }
}

/*
 * End-to-end tests that run the built jar in its own JVM, with the jar and the three shell scripts
 * copied into a temporary folder beside a CSV of rows. Each test takes its rows from
 * examples/data.csv, hands them to run with a size range, and then reads dataSegmentsData.csv from
 * the folder. Each line of that file holds a start date and an end date, separated by a comma.
 */
package calravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the packaged jar as a user does: jar, scripts and data in one folder.
 */
public class MainIT {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the folder so that callers can read the files the run leaves there.
     */
    private Path run(String sizes, List<String> rows) throws Exception {
        Path folder = tmp.getRoot().toPath();
        Files.copy(Paths.get("target", "CalraVo_AgendaSetting.jar"), folder.resolve("CalraVo_AgendaSetting.jar"));
        for (String script : new String[]{"SoSCBash.sh", "movingfiles.sh", "Deletingfiles.sh"}) {
            Files.copy(Paths.get("scripts", script), folder.resolve(script));
        }
        Files.write(folder.resolve("data.csv"), rows);
        // The working directory is the folder, so the relative jar and data.csv names resolve
        // there. The third argument is the folder path with a trailing slash.
        Process p = new ProcessBuilder("java", "-jar", "CalraVo_AgendaSetting.jar", sizes, "data.csv", folder + "/")
                .directory(folder.toFile())
                .redirectOutput(folder.resolve("out.txt").toFile())
                .redirectError(folder.resolve("err.txt").toFile())
                .start();
        boolean ended = p.waitFor(2, TimeUnit.MINUTES);
        // Kills the process if it outlived the two-minute wait, so a hung run does not outlast the
        // test. It has no effect once the process has ended.
        p.destroyForcibly();
        assertTrue("the run did not end", ended);
        // Any text on standard error, such as a stack trace or a script error, fails the test.
        assertEquals("", new String(Files.readAllBytes(folder.resolve("err.txt"))));
        return folder;
    }

    @Test
    public void segmentsTheExample() throws Exception {
        List<String> rows = Files.readAllLines(Paths.get("examples", "data.csv"));
        // The second column is the date, and the code treats the rows as ordered by date.
        String first = rows.get(0).split(",")[1];
        String last = rows.get(rows.size() - 1).split(",")[1];

        Path folder = run("1-2", rows);

        List<String> segments = Files.readAllLines(folder.resolve("dataSegmentsData.csv"));
        assertTrue(segments.toString(), segments.size() > 1);
        assertTrue(segments.get(0).startsWith(first + ","));
        for (String segment : segments) {
            // The dates are yyyy-MM-dd, so string order matches date order. This checks that no
            // segment's end date lies past the last row.
            assertTrue(segment, segment.split(",")[1].compareTo(last) <= 0);
        }
        // TOPICS in SoSCBash.sh is 5.
        assertEquals(5, Files.readAllLines(folder.resolve("2020_01_01_To_2020_01_08_DataTopics.csv")).size());
    }

    @Test
    public void segmentWithNoFittingPairEndsTheRun() throws Exception {
        // Keeps only rows dated on or before 2020-01-16, using the same string comparison.
        List<String> rows = Files.readAllLines(Paths.get("examples", "data.csv")).stream()
                .filter(row -> row.split(",")[1].compareTo("2020-01-16") <= 0)
                .collect(Collectors.toList());

        Path folder = run("1-1", rows);

        // The whole filtered range is expected as a single segment line.
        assertEquals(Arrays.asList("2020-01-01,2020-01-16"), Files.readAllLines(folder.resolve("dataSegmentsData.csv")));
    }

    @Test
    public void dayAfterTheLastSegmentGoesIntoTheTail() throws Exception {
        // Adds one row to the first eight rows, dated the day after them.
        List<String> rows = Files.readAllLines(Paths.get("examples", "data.csv")).subList(0, 8);
        rows.add("99,2020-01-17,council election candidates announced");

        Path folder = run("1-1", rows);

        // The extra day shows up as its own segment, with 2020-01-17 as both its start and its
        // end.
        assertEquals(Arrays.asList("2020-01-01,2020-01-08", "2020-01-09,2020-01-16", "2020-01-17,2020-01-17"),
                Files.readAllLines(folder.resolve("dataSegmentsData.csv")));
    }
}

/*
 * Unit tests that call Main's static methods directly: date reformatting into DataMod.csv, the
 * optimization score of a count table, the contingency table between two windows of word lists,
 * and deletion of window data files.
 */
package calravo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reformatDateColumnWritesDataModInTheFolder() throws Exception {
        File data = tmp.newFile("data.csv");
        // The last column holds M/d/yy dates. The expected output is yyyy-M-d with no zero
        // padding, so 3/7/19 becomes 2019-3-7.
        Files.write(data.toPath(), Arrays.asList("1,alpha,beta,3/7/19", "2,gamma,delta,12/25/20"));
        String folder = tmp.getRoot() + "/";

        // The returned path is the folder string joined with DataMod.csv.
        assertEquals(folder + "DataMod.csv", Main.ReformatDateColumn(data.getPath(), folder));
        assertEquals(Arrays.asList("1,alpha,beta,2019-3-7", "2,gamma,delta,2020-12-25"),
                Files.readAllLines(Paths.get(folder, "DataMod.csv")));
    }

    @Test
    public void optimizationFunctionScoresDivergenceFromUniform() {
        assertEquals(0.0, Main.OptimizationFunction(new double[][]{{1, 1}, {1, 1}}), 1e-12);
        // K is the divergence of [0.75, 0.25] from [0.5, 0.5] in bits; rows and columns each add K.
        double k = (0.75 * Math.log(1.5) + 0.25 * Math.log(0.5)) / Math.log(2);
        // k is about 0.1887 bits, so the expected score is about 0.3774.
        assertEquals(2 * k, Main.OptimizationFunction(new double[][]{{3, 1}, {1, 3}}), 1e-12);
        // An empty table must give exactly -1, since the tolerance is zero.
        assertEquals(-1.0, Main.OptimizationFunction(new double[0][0]), 0.0);
    }

    @Test
    public void contingencyTableComparesWindowOneWithWindowTwo() {
        ArrayList<ArrayList<String>> one = new ArrayList<>();
        one.add(new ArrayList<>(Arrays.asList("a", "b", "b")));
        one.add(new ArrayList<>(Arrays.asList("c")));
        ArrayList<ArrayList<String>> two = new ArrayList<>();
        two.add(new ArrayList<>(Arrays.asList("b", "c")));
        two.add(new ArrayList<>(Arrays.asList("d")));

        // Cell [i][j] pairs list i of window one with list j of window two. The expected values
        // fit a count of shared distinct words: "b" repeated in the first list still gives 1, and
        // "c" gives the 1 in the second row.
        double[][] table = Main.CreateContingencTable(one, two);

        assertArrayEquals(new double[]{1, 0}, table[0], 0.0);
        assertArrayEquals(new double[]{1, 0}, table[1], 0.0);
    }

    @Test
    public void deleteDataFilesClearsOnlyTheWindowDataFiles() throws Exception {
        File folder = tmp.getRoot();
        // The script is copied into the folder because DeleteDataFiles works on the folder it is
        // given.
        Files.copy(Paths.get("scripts", "Deletingfiles.sh"), folder.toPath().resolve("Deletingfiles.sh"));
        // These files must survive, while files named like the windows below, ending in _Data.csv,
        // must be removed.
        List<String> kept = Arrays.asList("data.csv", "2020_01_01_To_2020_01_08_DataTopics.csv");
        List<String> windows = Arrays.asList("2020_01_01_To_2020_01_08_Data.csv", "2020_01_09_To_2020_01_16_Data.csv");
        for (String name : kept) {
            tmp.newFile(name);
        }
        for (String name : windows) {
            tmp.newFile(name);
        }

        Main.DeleteDataFiles(folder + "/");

        for (String name : kept) {
            assertTrue(name, new File(folder, name).exists());
        }
        for (String name : windows) {
            assertFalse(name, new File(folder, name).exists());
        }
    }
}

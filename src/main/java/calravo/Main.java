package calravo;

import cc.mallet.util.Maths;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.joda.time.Days;
import org.joda.time.DurationFieldType;
import org.joda.time.LocalDate;

public class Main {

    /**
     * Segments in the order found: two entries (window one, window two) per segment, plus at most
     * one tail entry. The output file keeps this order.
     */
    static ArrayList<OutputWindows> OutputWindowsArray = new ArrayList<OutputWindows>();

    public static void main(String[] args) {
        System.out.println("This is a topic modeling based segmenation algorithtm.");
        System.out.println("Input format: java -jar TopicCrawler.jar [Minimum Window Size-Maximum Window size] [input file name (should be in the same folder as the code] [path to everything]");
        System.out.println("example: java -jar CalraVo_AgendaSetting.jar 1-4 Colville_Examiner_WA_sn88085318_InfluenzaParagarphs_noSpellCheck_Stemmed_Sorted.csv /Users/exampleuser/Documents/DIA2/CalraVo/");

        int MinWindowSize = 1;
        int MaxWindowSize = 4;

        String Input_file_path = null;
        String path = null;

        // Expects "min-max", then the data file name, then its directory. The directory must end
        // with a separator because the two are joined directly. Only number errors are caught: a
        // missing "-" or fewer than three arguments throws out of main. With no arguments both
        // strings stay null and DataFilePath becomes "nullnull".
        if (args.length > 0) {
            try {
                String[] WindowsSizes_temp = args[0].split("-");
                MinWindowSize = Integer.parseInt(WindowsSizes_temp[0]);
                MaxWindowSize = Integer.parseInt(WindowsSizes_temp[1]);
                System.out.println("Min. Window Size:" + MinWindowSize);
                System.out.println("Max. Window Size:" + MaxWindowSize);
                Input_file_path = args[1];
                System.out.println("Input Data File path is:" + Input_file_path);
                path = args[2];
                System.out.println("path:" + path);
            } catch (NumberFormatException e) {
                System.err.println("error please check your input arguments");
                System.exit(1);
            }
        }

        String LastDayInData = "";
        String FirstDayInData = "";
        //reading the whole data file to get the first and last days, we need to have boundaries for our windows
        String DataFilePath = path + Input_file_path;
        System.out.print(DataFilePath);
        String strFileContents = "";
        try {
            File Docfile = new File(DataFilePath);
            BufferedInputStream bin = null;
            //Read file to get length
            FileInputStream fin = new FileInputStream(Docfile);
            bin = new BufferedInputStream(fin);
            long length = Docfile.length();
            // The whole file goes into one array, so its length must fit in an int.
            byte[] contents = new byte[(int) length];
            int bytesRead = 0;
            while ((bytesRead = bin.read(contents)) != -1) {
                strFileContents = new String(contents, 0, bytesRead);
            }
            //break strFileContents up into records (lines).
            System.out.println("The file" + DataFilePath + " was read succefully!");
            // One or more CR/LF characters split records, so blank lines and CRLF endings give no
            // empty records and a trailing newline adds none. The first and last record set the
            // date range, so rows must be in date order, with the date as the second comma field.
            String[] Records = strFileContents.split("[\r\n]+");
            System.out.println("Number of records is: " + Records.length);

            String[] temp1 = Records[0].split(",");
            // "/" becomes "-" to reach the yyyy-MM-dd form the LocalDate constructor parses, e.g.
            // "2020/01/05" to "2020-01-05".
            FirstDayInData = temp1[1].trim().replace("/", "-");
            System.out.println(temp1[1]);
            System.out.println("FirstDayInData is: " + FirstDayInData);

            String[] temp2 = Records[Records.length - 1 ].split(",");
            System.out.println(temp2[1]);
            LastDayInData = temp2[1].trim().replace("/", "-");
            System.out.println("LastDayInData is: " + LastDayInData);
        } catch (Exception e) {
            System.err.println("%%%%%Reading file - Error: " + e.getMessage());
            System.exit(1);
        }

        LocalDate FirstDate = new LocalDate(FirstDayInData);
        LocalDate LastDate = new LocalDate(LastDayInData);

        LocalDate SegmentStart = FirstDate;
        LocalDate SegmentEnd = FirstDate;

        //we need a place to save our temp values
        LocalDate LastWindow1Start = SegmentStart;
        LocalDate LastWindow1End = SegmentStart.plusWeeks(MinWindowSize);
        LocalDate LastWindow2Start = SegmentStart;
        LocalDate LastWindow2End = SegmentStart.plusWeeks(MinWindowSize);

        int OutputCount = 0;
        //start from the first date of data file and go till the end of data file.
        while (SegmentEnd.isBefore(LastDate) || SegmentEnd.isEqual(LastDate)) {
            // Starts high so the first pair of each segment is normally accepted rather than
            // treated as a rise.
            double LastObjFunction = 100000000;

            boolean conversionHappened = false;
            boolean completedFullIteration = false;

            //reset the windows parameters for each segment
            LastWindow1Start = SegmentStart;
            // Reset so a segment with no accepted pair never reuses the previous segment's
            // windows.
            LastWindow1End = SegmentStart;
            LastWindow2Start = SegmentStart;
            LastWindow2End = SegmentStart;

            //keep on changing the start and end dates of each window
            W1_container:
            for (int i = MinWindowSize; i <= MaxWindowSize; i++) {
                int W1Size = i;

                //window one always starts at the segment start
                LocalDate CurrentWindow1Start = SegmentStart;
                // SegmentStart 2020-01-01 and i = 2 give window one 2020-01-01 to 2020-01-15.
                // Window two then starts 2020-01-16 and, with j = 1, ends 2020-01-23. Both ends
                // are inclusive in CreateSegmentDataFile.
                LocalDate CurrentWindow1End = SegmentStart.plusWeeks(W1Size);

                LocalDate CurrentWindow2Start = CurrentWindow1End.plusDays(1);

                // Window one's data and topics are built once per size i and reused for every
                // window-two size.
                String WindowOneFileName = CreateSegmentDataFile(CurrentWindow1Start.toString(), CurrentWindow1End.toString(), DataFilePath, path);

                String WindowOneTopics = ApplyTopicModeling(WindowOneFileName, path);

                //delete unwanted files
                MovingDeleteUnwantedFiles(path);

                ArrayList<ArrayList<String>> WindowOneTopicsList = ConvertDataTopicstoListofList(WindowOneTopics);

                W2_container:
                for (int j = MinWindowSize; j <= MaxWindowSize; j++) {
                    //progress tracker
                    int W2Size = j;
                   System.out.println("Working on WINDOW1:"+W1Size+" WINDOW2:"+W2Size);

                   //make sure segment end date is new every time the window size changes
                    LocalDate CurrentWindow2End = CurrentWindow2Start.plusWeeks(W2Size);
                    // Set before the range check, so a pair that is skipped still leaves
                    // SegmentEnd at or past LastDate. When no pair of a segment fits, no flag is
                    // set and SegmentStart stays put; the run then ends after the size loops.
                    SegmentEnd = CurrentWindow2End;

                    System.out.println("New Windows assigned and WILL be working on:\n"+
                            "Window1 Start:"+CurrentWindow1Start.toString()+
                            "\nWindow1 End:"+CurrentWindow1End.toString()+
                            "\nWindow2 Start:"+CurrentWindow2Start.toString()+
                            "\nWindow2 End:"+CurrentWindow2End.toString());

                    // Breaks once window two would end on or after LastDate. Only this inner loop
                    // is left, so the next window-one size is still tried.
                    if (!SegmentEnd.isBefore(LastDate) || SegmentEnd.isEqual(LastDate)) {
                        //window one start + (W1 size + size) + (W2 size + size) is greater than or equal last date
                        System.out.println("BREAKING J LOOP -- VALUE i: "+i+" j: "+j+" WILL GO OUT OF RANGE!");
                        break;
                    }

                    String WindowTwoFileName = CreateSegmentDataFile(CurrentWindow2Start.toString(), CurrentWindow2End.toString(), DataFilePath, path);

                    String WindowTwoTopics = ApplyTopicModeling(WindowTwoFileName, path);

                    //delete unwanted files
                    MovingDeleteUnwantedFiles(path);

                    ArrayList<ArrayList<String>> WindowTwoTopicsList = ConvertDataTopicstoListofList(WindowTwoTopics);

                    //compare the topics of the two windows
                    double[][] SegmentCT = CreateContingencTable(WindowOneTopicsList, WindowTwoTopicsList);

                    //Evaluating which LDA instance has the Min Obj Fun
                    double SegmentOptFunValue = OptimizationFunction(SegmentCT);

                    // A rise above the last accepted value ends the segment. The previously
                    // accepted pair, not the current one, is written out, and the next segment
                    // starts the day after that pair's window two. If the first pair of a segment
                    // rises, the saved windows still hold the reset values: both entries span the
                    // single day SegmentStart, and the next segment starts one day later.
                    if (SegmentOptFunValue > LastObjFunction){
                        System.out.println("CONVERSION!! SegmentOptFunValue: "+ SegmentOptFunValue+"is larger than LastObjFunction:"+LastObjFunction+" !");
                        System.out.println("Window1 Start:"+LastWindow1Start.toString()+
                               "Window1 End:"+LastWindow1End.toString()+
                               "Wind ow2 Start:"+LastWindow2Start.toString()+
                               "Window2 End:"+LastWindow2End.toString());

                        //now we need to save this to our output object
                        OutputWindows OutputWin1 = new OutputWindows();
                        OutputWindows OutputWin2 = new OutputWindows();
                        OutputWin1.setWindowStart(LastWindow1Start.toString());
                        OutputWin1.setWindowEnd(LastWindow1End.toString());
                        OutputWin2.setWindowStart(LastWindow2Start.toString());
                        OutputWin2.setWindowEnd(LastWindow2End.toString());
                        OutputWindowsArray.add(OutputWin1);
                        OutputWindowsArray.add(OutputWin2);

                        //set flag to break outside this conversion
                        conversionHappened = true;

                        // Step out of for loop and re-set segment start date
                        SegmentStart = LastWindow2End.plusDays(1);
                        OutputCount++;
                        // Leaves both size loops, so larger sizes are not tried for this segment.
                        break W1_container;

                    } else {

                        LastWindow1Start = CurrentWindow1Start;
                        LastWindow1End = CurrentWindow1End;
                        LastWindow2Start = CurrentWindow2Start;
                        LastWindow2End = CurrentWindow2End;
                        // A negative value, which OptimizationFunction returns for an empty table,
                        // never becomes the comparison value, yet the pair above is still kept as
                        // the candidate; the next pair is then compared with the last non-negative
                        // value.
                        if(SegmentOptFunValue >= 0){
                            LastObjFunction = SegmentOptFunValue;
                        }
                        // Set as soon as one pair is accepted, so it means at least one pair of
                        // this segment was accepted.
                        completedFullIteration = true;
                    }
                   
                } //end iterating on window two

            } //end of iterating on window 1

            // The loops ended without a rise, so the last accepted pair is written out. With no
            // accepted pair, nothing is written and the run ends: the rest goes into the tail.
            if (!conversionHappened && completedFullIteration) {

                System.out.println("DID NOT CONVERGE!! ObjFunction kept decreasing");
                System.out.println("\nWindow1 Start:" + LastWindow1Start.toString()
                        + "\nWindow1 End:" + LastWindow1End.toString()
                        + "\nWindow2 Start:" + LastWindow2Start.toString()
                        + "\nWindow2 End:" + LastWindow2End.toString());

                //now we need to save this to our output object
                OutputWindows OutputWin1 = new OutputWindows();
                OutputWindows OutputWin2 = new OutputWindows();
                OutputWin1.setWindowStart(LastWindow1Start.toString());
                OutputWin1.setWindowEnd(LastWindow1End.toString());
                OutputWin2.setWindowStart(LastWindow2Start.toString());
                OutputWin2.setWindowEnd(LastWindow2End.toString());
                OutputWindowsArray.add(OutputWin1);
                OutputWindowsArray.add(OutputWin2);

                // Step out of for loop and re-set segment start date           
                SegmentStart = LastWindow2End.plusDays(1);
                OutputCount++;

            } // End of didConverge if
            else if (!conversionHappened) {
                break;
            }
        
        } //end outer loop

        System.out.println("__" + LastDate);
        System.out.println("__" + LastWindow2End);
        
        //put in last segment as is
        if (!SegmentStart.isAfter(LastDate)) {
            System.out.println("***");
            String LastWindowStart = SegmentStart.toString();
            System.out.println("Will put in last segment as is, STARTING AT:" + LastWindowStart + " ENDING AT:" + LastDate.toString());

            OutputWindows OutputLastWin = new OutputWindows();
            OutputLastWin.setWindowStart(LastWindowStart);
            OutputLastWin.setWindowEnd(LastDate.toString());
            OutputWindowsArray.add(OutputLastWin);

            String LastWindowFileName = CreateSegmentDataFile(LastWindowStart, LastDate.toString(), DataFilePath, path);
            // The return value is unused; the call is made for the topic files it writes under
            // path.
            ApplyTopicModeling(LastWindowFileName, path);
            //delete unwanted files
            MovingDeleteUnwantedFiles(path);

        }

        //create the SegmentsData output file
        String SegmentFileName = DataFilePath.replace(".csv", "")+"SegmentsData.csv";
        // Each entry becomes a "start,end" line, e.g. "2020-01-01,2020-01-15". For data.csv the
        // file is dataSegmentsData.csv beside it.
        String AllSegmentsData = "";
        try {
            System.out.println("Final Segments File: " + SegmentFileName);
            BufferedWriter outSegments = new BufferedWriter(new FileWriter(SegmentFileName));
            //collect every segment as a "start,end" line
            for (int OS = 0; OS < OutputWindowsArray.size(); OS++) {
                System.out.println("Window no. " + OS + "start at: " + OutputWindowsArray.get(OS).getWindowStart() + " and  ends at: " + OutputWindowsArray.get(OS).getWindowEnd());
                AllSegmentsData = AllSegmentsData + OutputWindowsArray.get(OS).getWindowStart() + "," + OutputWindowsArray.get(OS).getWindowEnd() + "\n";
                System.out.println("AllSegmentsData: " + AllSegmentsData);
            }
            System.out.println(AllSegmentsData);
            outSegments.write(AllSegmentsData);
            outSegments.close();
        } catch (Exception e) {
            System.err.println("Couldn't create segments data file - Error: " + e.getMessage());
        }
        
   
    } //end main

    public static void MovingDeleteUnwantedFiles(String path) {
        try {
            // Runtime.exec(String) splits the command on whitespace, so path must not contain
            // spaces. Both streams are drained on their own threads so the script cannot stall on
            // a full output pipe while this method polls for its exit every 500 ms. A failure to
            // start is printed, and otherwise only the exit code.
            Process p = Runtime.getRuntime().exec("bash "+ path+"movingfiles.sh");
            final BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            final BufferedReader error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (input.readLine() != null) {
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (error.readLine() != null) {
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
            int i = 0;
            boolean finished = false;
            while (!finished) {
                try {
                    i = p.exitValue();
                    finished = true;
                } catch (IllegalThreadStateException e) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                    }
                }
            }
            System.out.println(i);

        } catch (IOException e) {
            System.err.println("movingfiles.sh - Error: " + e.getMessage());
        }
    }

    /**
     * Same run-and-wait pattern as MovingDeleteUnwantedFiles, for Deletingfiles.sh in path.
     */
    public static void DeleteDataFiles(String path) {
         try {
            Process p = Runtime.getRuntime().exec("bash "+ path+"Deletingfiles.sh");
            final BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            final BufferedReader error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (input.readLine() != null) {
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (error.readLine() != null) {
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
            int i = 0;
            boolean finished = false;
            while (!finished) {
                try {
                    i = p.exitValue();
                    finished = true;
                } catch (IllegalThreadStateException e) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            System.out.println(i);

        } catch (IOException e) {
            System.err.println("Deletingfiles.sh - Error: " + e.getMessage());
        }

    }

    /**
     * Runs SoSCBash.sh on one window file, then reformats summary.txt into a Topics.csv and copies
     * three fixed-name outputs from path under names prefixed by the window file's base name.
     * Returns the Topics.csv path: .../2020_01_01_To_2020_01_15_Data.csv gives path +
     * 2020_01_01_To_2020_01_15_DataTopics.csv.
     */
    public static String ApplyTopicModeling(String WindowFileName, String path) {

        String[] FileNamelist = WindowFileName.split("/");
        String Topicsfilename = FileNamelist[FileNamelist.length - 1];

        try {
            System.out.println("EXECUTING::: bash " + path + "SoSCBash.sh" + WindowFileName);
            Process p = Runtime.getRuntime().exec("bash " + path + "SoSCBash.sh " + WindowFileName);
            final BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            final BufferedReader error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (input.readLine() != null) {
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (error.readLine() != null) {
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
            int i = 0;
            boolean finished = false;
            while (!finished) {
                try {
                    i = p.exitValue();
                    finished = true;
                } catch (IllegalThreadStateException e) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                    }
                }
            }
            System.out.println(i);

        } catch (IOException e) {
            System.err.println("SoSCBash.sh - Error: " + e.getMessage());
        }

        String MyFileName = path + "summary.txt";

        System.out.println("yourFILE::::" + path + Topicsfilename.replace(".csv", "") + "Topics.csv");
        File yourFile = new File(path + Topicsfilename.replace(".csv", "") + "Topics.csv");
        
        //creating the topics file, changing line for each topic, and comma in between words
        try {
            FileWriter fw = new FileWriter(yourFile);
            try {
                //parse each line of the old topics into new line after each topic
                int topics = 0;
                FileInputStream fstream = new FileInputStream(MyFileName);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String strLine;
                // Lines containing "Topic" are headers. Each other line's tab-separated fields are
                // written with a comma after each. A header after any field line starts a new
                // output line, so "a\tb" then "c\td" under one header give "a,b,c,d,". Each
                // non-header line must hold at most two fields; a third overruns SentneceData and
                // the catch below ends the parsing.
                while ((strLine = br.readLine()) != null) {
                    if (!strLine.contains("Topic")) {
                        topics++;
                        StringTokenizer st = new StringTokenizer(strLine, "\t");
                        String[] SentneceData = new String[2];
                        int i = 0;
                        while (st.hasMoreTokens()) {
                            SentneceData[i] = st.nextToken();
                            if (!SentneceData[i].contains("\t")) {
                                fw.write(SentneceData[i] + ",");

                            }
                            i++;

                        }

                    } else if (topics > 0) {
                        fw.write(" \n ");
                    }
                }
                in.close();
                fw.close();
            } catch (Exception e) {
                System.err.println("%Reading (Summary.txt) file - Error: " + e.getMessage());

            }

        } catch (Exception e) {
            System.err.println("Creating (FormatedTopicsTerms.txt) file - Error: " + e.getMessage());
        }

        String MyFileName2 = path + "topic-term-distributions.csv";
        String MyFileName3 = path + "term-index.txt";
        String MyFileName4 = path + "document-topic-distributions.csv";
        File yourFile2 = new File(path + Topicsfilename.replace(".csv", "") + "_topic-term-distributions.csv");
        File yourFile3 = new File(path + Topicsfilename.replace(".csv", "") + "_term-index.txt");
        File yourFile4 = new File(path + Topicsfilename.replace(".csv", "") + "_document-topic-distributions.csv");
        // The source files have the same names on every call, so these copies keep each window's
        // version.
        try {
            //Writing topic-term-distribution.csv file
            BufferedWriter out2 = new BufferedWriter(new FileWriter(yourFile2));
            out2.write(readFile(MyFileName2));
            out2.close();
            //Writing term-index.txt file
            BufferedWriter out3 = new BufferedWriter(new FileWriter(yourFile3));
            out3.write(readFile(MyFileName3));
            out3.close();
            //writing docoment-topic-distribution file.
            BufferedWriter out4 = new BufferedWriter(new FileWriter(yourFile4));
            out4.write(readFile(MyFileName4));
            out4.close();
        } catch (Exception e) {
            System.err.println("%Reading file - Error: " + e.getMessage());
        }

        return path + Topicsfilename.replace(".csv", "") + "Topics.csv";
    }

    public static String CreateSegmentDataFile(String windowstart, String windowend, String DataFilePath, String path) {
        
        System.out.println("Now Slicing a window : " + windowstart + " to " + windowend + " from: " + DataFilePath);

        String MyfileName = "";
        List<LocalDate> dates = new ArrayList<LocalDate>();
        // Parsed outside the try, so a date string that does not parse propagates to the caller.
        LocalDate StartDate = new LocalDate(windowstart);
        LocalDate EndDate = new LocalDate(windowend);
        try {

            // Both ends are included: 2020-01-01 to 2020-01-15 is 14 days apart and gives 15
            // dates. An end before the start leaves the list empty, and the file below is then
            // created with no rows.
            int days = Days.daysBetween(StartDate, EndDate).getDays();
            for (int i = 0; i <= days; i++) {
                LocalDate d = StartDate.withFieldAdded(DurationFieldType.days(), i);
                dates.add(d);
            }
            //creating newly created file
            MyfileName = path + windowstart.replace("-", "_") + "_To_" + windowend.replace("-", "_") + "_Data.csv";
            System.out.println("Newly Created File: " + MyfileName);
            FileWriter Myfile = new FileWriter(MyfileName);
            BufferedWriter out = new BufferedWriter(Myfile);
            try {
                //Open main Data file
                System.out.println("Main Data File: " + DataFilePath);
                FileInputStream fstream = new FileInputStream(DataFilePath);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String strLine;
                //Read File Line By Line
                while ((strLine = br.readLine()) != null) {
                    try {
                        //generate sentence and date
                        StringTokenizer st = new StringTokenizer(strLine, ",");
                        if (st.hasMoreTokens()) {
                            st.nextToken(); // just skip this item in tokenizer,, shifting to the next token in tokenizer.
                        }
                        if (st.hasMoreTokens()) {
                            String Myday = st.nextToken();
                            LocalDate MyDate = new LocalDate(Myday.trim());
                            // A row whose date token fails to parse is logged and skipped by the
                            // catch below; the rest of the file is still read.
                            if (dates.contains(MyDate)) {
                                out.write(strLine + "\n");
                            }
                        }
                    } catch (Exception e) {
                        System.err.println("empty record from main data file - Error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                in.close();
                out.close();
            } catch (Exception e) {
                System.err.println("CreateSegmentDataFile - Main Data file - Error: " + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            System.err.println("Newly created Data file - Error: " + e.getMessage());
        }

        return MyfileName;
    }

    /**
     * Each line is one topic. Fields 0, 2, 4 and so on are kept and the ones between are dropped:
     * "a,b,c,d," gives [a, c], since split drops the trailing empty field. A missing or unreadable
     * file is logged and an empty list returned.
     */
    public static ArrayList<ArrayList<String>> ConvertDataTopicstoListofList(String FileName) {

        ArrayList<ArrayList<String>> TMOutput = new ArrayList<>();
        try {
            FileInputStream fstream = new FileInputStream(FileName);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            //Read File Line By Line
            while ((strLine = br.readLine()) != null) {
                String[] result = strLine.split(",");
                ArrayList<String> Topicterms = new ArrayList<String>();
                for (int x = 0; x < result.length; x += 2) {
                    Topicterms.add(result[x]);
                }
                //reading one topic file
                TMOutput.add(Topicterms);
            }
            in.close();

        } catch (Exception e) {
            System.err.println("%Reading DataTopics file - Error: " + e.getMessage());
        }
        return TMOutput;
    }

    /**
     * Each cell counts distinct shared terms, since the HashSet drops duplicates: [a, b, b] and
     * [b, c] give 1. The table is square with side equal to the first argument's size, so an empty
     * first list gives an empty table.
     */
    public static double[][] CreateContingencTable(ArrayList<ArrayList<String>> WindowOneTMOutput, ArrayList<ArrayList<String>> WindowTwoTMOutput) {
        //measure the similarity (intersection between two arrays)
        int size = WindowOneTMOutput.size();
        double[][] ContingencyTable = new double[size][size];
        //loop through each cell
        // populate the ContingencyTable
        for (int r = 0; r < ContingencyTable.length; r++) {
            for (int c = 0; c < ContingencyTable[r].length; c++) {
                ArrayList<String> WindowOneTMOutputTemp = WindowOneTMOutput.get(r);
                ArrayList<String> WindowTwoTMOutputTemp = WindowTwoTMOutput.get(c);
                Set<String> intersect = new HashSet<>(WindowOneTMOutputTemp);
                intersect.retainAll(WindowTwoTMOutputTemp);
                ContingencyTable[r][c] = intersect.size();
            }
        }
        return ContingencyTable;
    }

    /**
     * Returns (1/n) times the sum of each row's KL divergence from uniform, plus (1/n) times the
     * same over columns, where n = CT.length; the table must be square. Rows and columns spread
     * evenly score 0: [[1,1],[1,1]] gives 0. [[3,1],[1,3]] gives 2K, where K is the divergence of
     * [0.75, 0.25] from [0.5, 0.5].
     */
    public static double OptimizationFunction(double[][] CT) {
        //We are trying to compare one document coming from window 2 to any document from window 1. 
        //The heterogeneity between two documents is a function of the similarity in the topic proba
        // the pair wise similarity: number of mutual topics (for the contingency table) (see intersection formula)
        // Sij: Number of intersecting topics betweem doc i and j
        // (Sij /  Sum of all intersections   ) * Log (Sij /Sum of all intersections) + ...
      
        //To calculate the Symmetrical KL divergence;
        int NumberOfRows = CT.length;
        int NumberOfColumns = CT.length;
        
        // create a uniform distribution of the same size of the row wise distribution (to be used by KLDiv function)
        double[] UniformDistRow = new double[CT.length];
        for (int UDR = 0; UDR < CT.length; UDR++) {
            UniformDistRow[UDR] = 1.0 / NumberOfRows;
        }

        // create a uniform distribution of the same size of the column wise distribution (to be used by KLDiv function)
        double[] UniformDistColumn = new double[CT.length];
        for (int UDC = 0; UDC < CT.length; UDC++) {
            UniformDistColumn[UDC] = 1.0 / NumberOfColumns;
        }

        //row wise dist will be used to calculate rowwise sum and to calculate the entropy for a document (row) in one row
        double[] RowWiseDist = new double[NumberOfRows];
        //column wise dist will be used to calculate columnwise sum and to calculate the entropy for a document (column vector) in one row
        double[] ColumnWiseDist = new double[NumberOfColumns];

        //we need this for half of the obj fun, the sum in the first part (row-wise)
        double RowWiseSum = 0;
        //we need this for half of the obj fun, the sum in the first part (column-wise)
        double ColumnWiseSum = 0;

        //we need this to denote accumulative DKL row wise
        double DKLRowSum = 0;
        //we need this to denote accumulative DKL column wise
        double DKLColumnSum = 0;

        //get the number of rows
        int rowCount = CT.length;
        // An empty table returns -1, which main keeps out of LastObjFunction.
        if(CT.length==0){
              return -1.0;
        }
        //get the number of columns from the first row        
        int colCount = CT[0].length;

        //calculate DKLRowSum
        for (int r = 0; r < rowCount; r++) {
            //calculating Row Wise Sum for each row (each document)
            for (int c = 0; c < colCount; c++) {
                //sum the row
                RowWiseSum += CT[r][c];
            }  
            //calculating row wise distribution for each row
            for (int c = 0; c < colCount; c++) {
                //put the percentage of each column i.e. divide the number in this column by the row sum.
                RowWiseDist[c] = (CT[r][c] / RowWiseSum);
            }
            
            // A row summing to 0 divides 0 by 0, filling its distribution with NaN before the
            // divergence; the same holds for columns below.
            DKLRowSum += Maths.klDivergence(RowWiseDist, UniformDistRow);
            //clearing rowwisesum value for the new row
            RowWiseSum = 0;       

        }

        //calculate DKLColumnSum (column-wise)
        for (int c = 0; c < colCount; c++) {
            //calculating Column Wise Sum for each column (each document)
            for (int r = 0; r < rowCount; r++) {
                //sum the column
                ColumnWiseSum += CT[r][c];
            }  
            //calculating column wise distribution for each column (document vector)
            for (int r = 0; r < rowCount; r++) {
                ColumnWiseDist[r] = (CT[r][c] / ColumnWiseSum);
            }
            DKLColumnSum += Maths.klDivergence(ColumnWiseDist, UniformDistColumn);
            //clearing ColumnwiseSum value for the new column
            ColumnWiseSum = 0;       

        }

        double OptimizationFunction = ((1.0 / NumberOfRows) * DKLRowSum) + ((1.0 / NumberOfColumns) * DKLColumnSum);

        return OptimizationFunction;
    }

    /**
     * Copies the first three fields, each followed by a comma, and rewrites the fourth from M/D/YY
     * to 20YY-M-D without zero padding, e.g. "3/7/19" becomes "2019-3-7". Any further fields are
     * dropped. The result goes to DataMod.csv in path.
     */
    public static String ReformatDateColumn(String DataFilePath, String path) {
        String MyfileName = "";

        try {
            //creating newly created file
            MyfileName = path + "DataMod.csv";
            FileWriter Myfile = new FileWriter(MyfileName);
            BufferedWriter out = new BufferedWriter(Myfile);
            try {
                //Open main Data file
                FileInputStream fstream = new FileInputStream(DataFilePath);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String strLine;
                //Read File Line By Line
                while ((strLine = br.readLine()) != null) {
                    //copy the first three columns, then rewrite the M/D/YY date as 20YY-M-D
                    StringTokenizer st = new StringTokenizer(strLine, ",");
                    // StringTokenizer counts consecutive commas as one, so empty fields are
                    // dropped and later ones move left.
                    if (st.hasMoreTokens()) {
                        out.write(st.nextToken() + ",");
                    }
                    if (st.hasMoreTokens()) {
                        out.write(st.nextToken() + ",");
                    }
                    if (st.hasMoreTokens()) {
                        out.write(st.nextToken() + ",");
                    }
                    if (st.hasMoreTokens()) {
                        String Myday = st.nextToken();
                        System.out.println(Myday);
                        String[] MydaySplit = Myday.split("/");
                        String MydayMod = "20" + MydaySplit[2] + "-" + MydaySplit[0] + "-" + MydaySplit[1];
                        System.out.println(MydayMod);
                        out.write(MydayMod + "\n");
                    }

                }
                in.close();
                out.close();
            } catch (Exception e) {
                System.err.println("ReformatDateColumn - Main Data file - Error: " + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            System.err.println("Newly created Data file - Error: " + e.getMessage());
        }

        return MyfileName;
    }

    /**
     * Rejoins lines with the platform separator, adding one after the last line as well, so CR/LF
     * endings in the source are normalised.
     */
    private static String readFile(String filename) throws IOException {
        String lineSep = System.getProperty("line.separator");
        BufferedReader br = new BufferedReader(new FileReader(filename));
        String nextLine = "";
        StringBuffer sb = new StringBuffer();
        while ((nextLine = br.readLine()) != null) {
            sb.append(nextLine);
            // note: BufferedReader strips the EOL character so we add a new one
            sb.append(lineSep);
        }
        br.close();
        return sb.toString();
    }

}

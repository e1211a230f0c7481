/*
 * Tests of the text formats the bus data uses and of the small parsers that read them. BusTime
 * turns "H:MM" or "H.MM" into seconds and keeps its old value on bad input. ArrayAdapterUtil reads
 * bracketed, comma-separated lists. The station and line deserializers read the ';'-, '#'-, '$'-
 * and '@'-separated records, and BusLines.addLine merges rows of lines that share a name. One test
 * checks that every time in the shipped and served timetables survives a round trip through
 * BusTime, and the last runs the debug main methods against swapped standard streams.
 */
package dataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import deserializers.BusLinesDeserializer;
import deserializers.BusStationsDeserializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.ArrayAdapterUtil;

/** The text formats of the bus data, and the debug mains that read them. */
@RunWith(RobolectricTestRunner.class)
public class DataFormatTest {

	@Test
	public void busTimeReadsHoursAndMinutesAndRejectsTheRest() {
		// Times are held in seconds: 17:30 gives 63000.
		assertEquals(17 * 3600 + 30 * 60, new BusTime("17:30").getTime());
		assertEquals(7 * 3600 + 5 * 60, new BusTime("7.05").getTime());
		// Text without ':' or '.' and parts that are not numbers both give 0.
		assertEquals(0, new BusTime("1730").getTime());
		assertEquals(0, new BusTime("a:b").getTime());
		BusTime kept = new BusTime(100);
		// An hour of 25 is rejected and the earlier 100 seconds stay.
		kept.setTime("25:00");
		assertEquals(100, kept.getTime());
		// toString does not pad minutes, so 5:00 prints as "5:0".
		assertEquals("5:0", new BusTime("5:00").toString());
	}

	@Test
	public void arrayAdapterUtilReadsBracketedLists() {
		ArrayAdapterUtil util = ArrayAdapterUtil.getInstance();
		assertEquals(Arrays.asList("a", "b"), util.toArrayList("[a,b]"));
		// Without brackets the text is not a list and the result is null.
		assertNull(util.toArrayList("a,b"));
		assertEquals(Arrays.asList("5", "7-Карпош"), util.toList("[5, 7-Карпош]"));
		assertEquals(Arrays.asList(3, 4), util.toIntegerArray("[3, 4]"));
		assertEquals(Arrays.asList(3), util.toIntegerArray("[3]"));
		// Empty brackets give an empty list, not a list with one empty item.
		assertTrue(util.toIntegerArray("[]").isEmpty());
		assertTrue(util.toBusTimeArray("[]").isEmpty());
	}

	@Test
	public void deserializersReadStationsAndLines() {
		// Stations are split by '@' and their fields by ';': id, name, x, y and links. Links are
		// split by '$', and their fields by '#': target station, time in seconds, line names and
		// traffic. Station 2 has nothing after its last ';', so it has no links.
		BusStations stations = new BusStationsDeserializer().deserialize(
				"0;0 Центар;41.9912;21.4454;1#120#[5, 7]#0.2$2#60#[5]#0.4@1;1 Карпош;42.005;21.409;0#130#[7]#0.2@2;2 Влае;42.009;21.378;");
		Station first = stations.getStation(0);
		assertEquals("0 Центар", first.getName());
		assertEquals(41.9912, first.getX(), 1e-9);
		assertEquals(21.4454, first.getY(), 1e-9);
		assertEquals(2, first.getLinks().size());
		Link link = first.getLinks().get(0);
		assertEquals(1, link.getStation());
		assertEquals(120, link.getTime().getTime());
		assertEquals(Arrays.asList("5", "7"), link.getBusLineNames());
		assertEquals(0.4, first.getLinks().get(1).getTraffic(), 1e-9);
		assertEquals(1, stations.getStation(1).getID());
		assertTrue(stations.getStation(2).getLinks().isEmpty());

		BusLines lines = new BusLinesDeserializer().deserialize(
				"2-Центар;[0, 1];[1, 0];0:20;[5:00, 6:00];[];#;[5:30];#;7;[1, 0];[0, 1];0:10;[7:00];#;[8:00];#;");
		assertEquals(Arrays.asList("2-Центар", "7"), lines.getListOfLineNames());
		Line line = lines.getBusLines().get(0);
		assertEquals(Arrays.asList(0, 1), line.getFirstDirectionStations());
		assertEquals(Arrays.asList(1, 0), line.getSecondDirectionStations());
		// The direction time "0:20" is 20 × 60 = 1200 seconds.
		assertEquals(20 * 60, line.getDirectionTime().getTime());
		assertEquals(2, line.getFirstStartTimes().size());
		// Row 0, item 1 is 6:00, which is 21600 seconds.
		assertEquals(6 * 3600, line.getFirstStartTimes().get(0).get(1).getTime());
		assertTrue(line.getFirstStartTimes().get(1).isEmpty());
		assertEquals(1, line.getSecondStartTimes().size());
	}

	@Test
	public void linesAddedUnderAnIndexJoinByNameAndNewNamesAreAdded() {
		BusLines lines = new BusLines();
		lines.addLine(line("5", "5:10"), 0);
		lines.addLine(line("7", "5:20"), 0);
		lines.addLine(line("5", "6:10"), 2);
		assertEquals(Arrays.asList("5", "7"), lines.getListOfLineNames());
		assertEquals("[5:10]", lines.getLine("5").getFirstStartTimes().get(0).toString());
		assertEquals("[6:10]", lines.getLine("5").getFirstStartTimes().get(2).toString());
		assertEquals("[5:20]", lines.getLine("7").getFirstStartTimes().get(0).toString());
	}

	/** A line whose first row, in both directions, holds one start time. */
	private static Line line(String name, String start) {
		// Line's constructor must already hold rows, since set(0, …) here and the row-2 merge
		// above both need them to exist.
		Line line = new Line(name);
		line.getFirstStartTimes().set(0, new ArrayList<BusTime>(Arrays.asList(new BusTime(start))));
		line.getSecondStartTimes().set(0, new ArrayList<BusTime>(Arrays.asList(new BusTime(start))));
		return line;
	}

	@Test
	public void everyShippedTimetableTimeIsOneBusTimeReads() throws Exception {
		// The non-greedy group takes the buslines string out of data.xml; find() must succeed
		// before group(1) is read.
		String resources = new String(Files.readAllBytes(Paths.get("src/main/res/values/data.xml")), StandardCharsets.UTF_8);
		Matcher resourceLines = Pattern.compile("<string name=\"buslines\">(.*?)</string>").matcher(resources);
		assertTrue(resourceLines.find());
		String served = Files.readAllLines(Paths.get("stubs/updates/avtobuskodata.html"), StandardCharsets.UTF_8).get(0);
		for (String busLines : Arrays.asList(resourceLines.group(1), served)) {
			for (String row : busLines.split(";")) {
				// Only bracketed fields that contain ':' are time rows; station lists such as "[0,
				// 1]" are skipped.
				if (!row.startsWith("[") || !row.contains(":")) {
					continue;
				}
				for (String time : ArrayAdapterUtil.getInstance().toList(row)) {
					int seconds = new BusTime(time).getTime();
					// Reprints the seconds as H:MM; "5:11" gives 18660 s and then "5:11" again. A
					// time written with '.' or with one-digit minutes would fail.
					assertEquals(time, String.format("%d:%02d", seconds / 3600, seconds / 60 % 60));
				}
			}
		}
	}

	@Test
	public void debugMainsPrintTheirResults() throws Exception {
		// The real streams are restored in finally, so a failing main cannot leave the other tests
		// writing to the buffer.
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			BusTime.main(new String[0]);
			// ArrayAdapterUtil.main reads one list from standard input and prints each item on its
			// own line.
			System.setIn(new ByteArrayInputStream("[a, b]\n".getBytes("UTF-8")));
			ArrayAdapterUtil.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		// '\r' is removed so the check holds under either line separator.
		assertEquals("5:0\na\nb\n", printed.toString("UTF-8").replace("\r", ""));
	}
}

/*
 * Tests Trace's level handling: reading the level from a TRACELEVEL resource when the class loads,
 * rejecting levels outside 0 to 5 in setTrace, and printing only messages at or below the level.
 * The level is static state, so loading is tested by defining Trace again in a separate class
 * loader. Each test resets the level to 0 and restores System.out afterwards.
 */
package wpst.hursley.utils.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;

import wpst.hursley.utils.messaging.TestBroker;

public class TraceTest {

    @After
    public void reset() throws Exception {
        TestBroker.restoreOut();
        // Level 0 turns tracing off, as the last test checks, so later tests start quiet.
        Trace.setTrace(0);
    }

    /**
     * Loads Trace afresh beside a TRACELEVEL resource with the given content and returns its level.
     */
    private static Object levelReadFrom(String content) throws Exception {
        Path dir = Files.createTempDirectory("trace");
        // Uses the same package path as Trace, so the resource sits beside the class.
        Path resource = dir.resolve("wpst/hursley/utils/trace/TRACELEVEL");
        Files.createDirectories(resource.getParent());
        Files.write(resource, content.getBytes());
        URL classes = Trace.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent keeps the test's own loader from supplying Trace, so the class is defined
        // again and its static initializer reads this directory's resource; dir comes first, so
        // its TRACELEVEL is found before any in the classes location.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL(), classes }, null)) {
            Class<?> freshTrace = Class.forName(Trace.class.getName(), true, loader);
            // Called by reflection because the fresh class is a different type from the Trace
            // imported here.
            return freshTrace.getMethod("getTracelevel").invoke(null);
        }
    }

    @Test
    public void levelIsReadFromTheResourceBesideTheClass() throws Exception {
        assertEquals(4, levelReadFrom("TRACELEVEL=4\n"));
        // An unparsable value gives level 0.
        assertEquals(0, levelReadFrom("TRACELEVEL=four\n"));
    }

    @Test
    public void setTraceRejectsLevelsOutsideZeroToFiveAndKeepsTheLevel() throws Exception {
        Trace.setTrace(3);
        try {
            Trace.setTrace(6);
            fail("level 6 accepted");
        } catch (TraceException expected) {
        }
        try {
            Trace.setTrace(-1);
            fail("level -1 accepted");
        } catch (TraceException expected) {
        }
        // Neither rejected level changed the earlier level 3.
        assertEquals(3, Trace.getTracelevel());
    }

    @Test
    public void printTracePrintsOnlyAtOrBelowTheLevel() throws Exception {
        Trace.setTrace(2);
        assertTrue(Trace.isTraceOn());
        ByteArrayOutputStream out = TestBroker.captureOut();
        // A printed line starts with the caller's class name and a colon; the level-3 message is
        // dropped at level 2.
        Trace.printTrace("at the level", 2, this);
        Trace.printTrace("above the level", 3, this);
        assertEquals(TraceTest.class.getName() + ": at the level" + System.lineSeparator(), out.toString());

        Trace.setTrace(0);
        assertFalse(Trace.isTraceOn());
    }
}

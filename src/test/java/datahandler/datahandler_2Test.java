/*
 * Tests datahandler_2 against a real JSON file in a JUnit temporary folder, checking both return
 * values and what ends up on disk. Before each test, setUp creates the target file and writes a
 * fixture with three keys under "perfiles": two arrays and one plain object. The write tests then
 * re-read and parse the file through perfiles(), so they check the stored content rather than
 * anything held in memory.
 */
package datahandler;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class datahandler_2Test {

    /**
     * The rule gives each test a fresh folder and deletes it afterwards, so files written by one
     * test never show up in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit 4 builds a new test-class instance for each test method, so every test starts with its
     * own handler.
     */
    datahandler_2 handler = new datahandler_2();
    String[] path = {"perfiles"};
    String dir;

    @Before
    public void setUp() {
        // The "data" subfolder is not created here; only its path is handed to createFile.
        dir = new File(tmp.getRoot(), "data").getPath();
        handler.createFile(dir, "t");
        // The fixture covers every shape the tests need: "ana" is an array of one flat object,
        // "bea" is an array whose element holds a nested object, and "cfg" is an object with a
        // string and a number.
        handler.writeFile("{\"perfiles\": {\"ana\": [{\"name\":\"Ana\",\"time\":\"10:30\",\"age\":\"30\"}],"
                + " \"bea\": [{\"q1\":{\"answers\":\"yes\"}}], \"cfg\": {\"lang\":\"es\",\"size\":2}}}");
    }

    JSONObject perfiles() throws Exception { //the object under "perfiles", parsed from the file itself
        return (JSONObject) ((JSONObject) new JSONParser().parse(handler.readFile())).get("perfiles");
    }

    /**
     * JSONObject is a HashMap, so objects built here compare equal to parsed ones by content
     * alone.
     */
    JSONObject entry(String key, Object value) {
        JSONObject obj = new JSONObject();
        obj.put(key, value);
        return obj;
    }

    @Test
    public void createFileMakesTheFileInItsFolderAndTargetsIt() {
        datahandler_2 other = new datahandler_2();
        // The name is passed URL-encoded; the test expects "%20" to become a space and ".json" to
        // be appended.
        assertTrue(other.createFile(dir, "my%20file"));
        File made = new File(dir, "my file.json");
        assertTrue(made.isFile());
        assertEquals(made.getPath(), other.getTargetFile());
    }

    @Test
    public void changeTargetFileTargetsAnotherFileInTheFolder() {
        handler.changeTargetFile(dir, "other");
        assertEquals(new File(dir, "other.json").getPath(), handler.getTargetFile());
        handler.writeFile("{}");
        assertTrue(new File(dir, "other.json").isFile());
    }

    @Test
    public void writeFileReplacesTheContentAndReadFileReadsIt() {
        handler.writeFile("{\"perfiles\": {}}");
        assertEquals("{\"perfiles\": {}}", handler.readFile());
    }

    @Test
    public void readJsonOverArraysKeepsColonsAndDropsClosingBraces() {
        // JSONObject has no key order, so the three values from "ana" are compared as a set. "q1"
        // holds an object, and the test expects its inner value "yes".
        ArrayList values = handler.readJson(path, new String[]{"ana", "bea"}, "name", "age", "time", "q1");
        assertEquals(4, values.size());
        assertEquals(new HashSet<>(Arrays.asList("Ana", "10:30", "30")), new HashSet<>(values.subList(0, 3)));
        assertEquals("yes", values.get(3));
    }

    @Test
    public void readJsonOfKeysGivesTheirValues() {
        // The number 2 is expected back as the string "2".
        assertEquals(Arrays.asList("es", "2"), handler.readJson(new String[]{"perfiles", "cfg"}, "lang", "size"));
    }

    @Test
    public void getObjectsFromJsonListsTheKeys() {
        assertEquals(new HashSet<>(Arrays.asList("ana", "bea", "cfg")), new HashSet<>(handler.getObjectsFromJson("perfiles")));
    }

    @Test
    public void insertIntoJsonArrayAppends() throws Exception {
        handler.insertIntoJsonArray(entry("name", "Eva"), "ana", "perfiles");
        JSONArray ana = (JSONArray) perfiles().get("ana");
        assertEquals(2, ana.size());
        assertEquals("Eva", ((JSONObject) ana.get(1)).get("name"));
    }

    @Test
    public void insertIntoJsonMergesAnObject() throws Exception {
        handler.insertIntoJson(entry("lang", "en"), "perfiles");
        assertEquals("en", perfiles().get("lang"));
        assertTrue(perfiles().containsKey("ana"));
    }

    @Test
    public void insertIntoJsonAddsAnEmptyArray() throws Exception {
        handler.insertIntoJson("carl", "perfiles");
        assertEquals(new JSONArray(), perfiles().get("carl"));
        assertTrue(perfiles().containsKey("ana"));
    }

    @Test
    public void insertIntoJsonPutsAValue() throws Exception {
        handler.insertIntoJson("count", 3, "perfiles");
        // JSONParser reads whole numbers as Long, so the stored 3 comes back as 3L.
        assertEquals(3L, perfiles().get("count"));
    }

    @Test
    public void removeFromJsonRemovesAKey() throws Exception {
        handler.removeFromJson("bea", "perfiles");
        assertEquals(new HashSet<>(Arrays.asList("ana", "cfg")), perfiles().keySet());
    }

    @Test
    public void removeFromJsonRemovesAnElementAtAPosition() throws Exception {
        handler.insertIntoJsonArray(entry("name", "Eva"), "ana", "perfiles");
        // The original element at index 0 is removed, so "Eva" moves down from index 1 to index 0.
        handler.removeFromJson(0, "ana", "perfiles");
        JSONArray ana = (JSONArray) perfiles().get("ana");
        assertEquals(1, ana.size());
        assertEquals("Eva", ((JSONObject) ana.get(0)).get("name"));
    }

    @Test
    public void getDataAtReadsAValueOfAnElement() {
        assertEquals("10:30", handler.getDataAt(path, "ana", 0, "time"));
    }

    @Test
    public void getObjectAtReadsAnObjectOfAnElement() {
        assertEquals(entry("answers", "yes"), handler.getObjectAt(path, "bea", 0, "q1"));
    }

    @Test
    public void replaceObjectInJsonArrayReplacesAnElement() throws Exception {
        handler.replaceObjectInJsonArray(entry("name", "Eva"), 0, "ana", path);
        JSONArray ana = (JSONArray) perfiles().get("ana");
        assertEquals(1, ana.size());
        assertEquals(entry("name", "Eva"), ana.get(0));
    }

    /**
     * The rejected createFile expects false because "t" already exists. Index 5 lies past the
     * single element of "ana", and getObjectAt on a string value expects null.
     */
    @Test
    public void missingFilesKeysAndElementsGiveFalseEmptyOrNull() {
        assertFalse(handler.createFile(dir, "t"));
        assertNull(handler.getDataAt(path, "ana", 0, "missing"));
        assertNull(handler.getDataAt(path, "ana", 5, "name"));
        assertNull(handler.getDataAt(path, "missing", 0, "name"));
        assertNull(handler.getObjectAt(path, "ana", 0, "name"));
        assertEquals(Arrays.asList((String) null), handler.readJson(new String[]{"perfiles", "cfg"}, "missing"));
        // changeTargetFile does not create the file, and reading a file that is not there is
        // expected to give an empty string.
        handler.changeTargetFile(dir, "absent");
        assertEquals("", handler.readFile());
    }
}

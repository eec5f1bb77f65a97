package datahandler;

import org.json.simple.JSONObject;

/**
 * Example: makes a profiles file in the folder given as the first argument, adds a profile
 * array with two entries, reads values back and prints the file.
 */
public class example {

    public static void main(String[] args) {
        datahandler_2 handler = new datahandler_2();
        // Without a folder argument args[0] throws. The result is ignored so a second run reuses
        // the existing file, and the write below resets its content.
        handler.createFile(args[0], "example"); //false when the file is already there
        handler.writeFile("{\"perfiles\": {}}"); //first content
        handler.insertIntoJson("ana", "perfiles"); //empty profile array under perfiles
        JSONObject first = new JSONObject();
        first.put("name", "Ana");
        first.put("time", "10:30");
        handler.insertIntoJsonArray(first, "ana", "perfiles");
        JSONObject second = new JSONObject();
        second.put("age", "30");
        handler.insertIntoJsonArray(second, "ana", "perfiles");
        String[] path = {"perfiles"};
        System.out.println("readJson: " + handler.readJson(path, new String[]{"ana"}, "name", "time", "age"));
        // Index 1 is the second array entry, the only one that holds "age".
        System.out.println("getDataAt: " + handler.getDataAt(path, "ana", 1, "age"));
        System.out.println(handler.getTargetFile() + ": " + handler.readFile());
    }
}

package datahandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Scanner;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Every read and write goes to the single path held in URL, so createFile or changeTargetFile must
 * be called before any other method.
 */
public class datahandler_2 {

    String URL; //field that has the URL path for the file we are using

    public Boolean createFile(String dir, String fid) {
        // "%20" in fid becomes a space, so "my%20file" under dir "data" targets data/my file.json,
        // joined with the platform's File.separator.
        URL = dir + File.separator+ fid.replace("%20", " ") + ".json"; //changes url to destination it is being made on
        try {
            File directory = new File(dir+File.separator);
            // mkdir creates only the last directory level, and its result is ignored, so an
            // existing directory is not an error.
            directory.mkdir(); //creates the directory for the file
            File myObj = new File(URL); //creates object from file destination
            // Returns false, not an exception, when the file already exists.
            return myObj.createNewFile(); // returns true if the file was created
        } catch (IOException e) { //catches IO error
            e.printStackTrace();
            return false;
        }
    }

    public String getTargetFile(){
        return URL;
    }
    
    public void changeTargetFile(String dir, String fid){
        URL = dir + File.separator+ fid.replace("%20", " ") + ".json";
    }

    public void writeFile(String s) {
        // FileWriter truncates the target, so each call replaces the whole file content.
        try (FileWriter myWriter = new FileWriter(URL)) { //creates writable file from target URL
            myWriter.write(s); //writes string to object file
            myWriter.close(); //closes the file
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String readFile() {
        String s = ""; //we will return this string
        try {
            File myObj = new File(URL); //makes file object from target URL
            Scanner myReader = new Scanner(myObj); //makes readable file from the file object we've created
            // Lines are joined without separators, so line breaks are lost; a missing file yields
            // "".
            while (myReader.hasNextLine()) { // will read whole file until it stops appearing to have new lines
                String data = myReader.nextLine(); //grabs the immidiate line we're currently reading in the file we're scanning
                s += data;
            }
            myReader.close(); //closes file scanner
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return s; //we read the whole file, so we now return the string
    }

     /*arraysToCheck are the names of the keys that house the arrays we want to check values for,
     valuesToReturn is what we want the values for,
     keysToData is the path of keys to the object that houses those arrays*/
    public ArrayList readJson(String[] keysToData, String[] arraysToCheck, String... valuesToReturn) {
        ArrayList<String> list = new ArrayList<String>();
        String aux = "";
        JSONArray jsonArray = null;
        try {
            JSONObject data = getDataFromKeys(keysToData);
            for(String searchValue: arraysToCheck){
                jsonArray = (JSONArray) data.get(searchValue);
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) { // a missing array holds no values
                    aux = jsonArray.get(i).toString();
                    // Elements are parsed from their printed text, split at each comma followed by
                    // a quote, rather than read as JSON objects.
                    String[] s = aux.split(",\"");
                    for (String item : s) {
                        for (String value : valuesToReturn) {
                            // An item holding "answers" and at least two colons keeps only the text
                            // between the first pair of quotes after its second colon.
                            if(item.contains("answers")&&item.split(":").length>2&&item.split(":")[0].contains(value)){
                                String[] aux_array = item.split(":", 3);
                                aux_array = aux_array[2].split("\"");
                                list.add(aux_array[1]);
                                // The break stops at the first matching name in valuesToReturn, so
                                // each item adds at most one entry.
                                break;
                            } else if (item.split(":")[0].contains(value)) {
                                String aux2 = "";
                                String[] aux_array = item.replaceAll("}+$", "").split(":");
                                // The element's closing braces are taken off the end, and pieces after
                                // the first colon are joined with their colons, so "\"name\":\"Ana\""
                                // gives Ana and "\"t\":\"10:30\"" gives 10:30.
                                for(int j = 1;j<aux_array.length;j++){
                                    aux2 += (j > 1 ? ":" : "") + aux_array[j].replace("\"", "").replace("\\n", "\n");
                                }
                                list.add(aux2);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return list;
    }

    public ArrayList<String> readJson(String[] keysToData, String... valuesToReturn){
        ArrayList<String> list = new ArrayList<String>();
        JSONObject data = getDataFromKeys(keysToData);
        for(String value: valuesToReturn){
            // A missing key adds null, as getDataAt returns for one.
            list.add(Objects.toString(data.get(value), null)); // we add value to our list
        }
        return list;
    }

    public ArrayList<String> getObjectsFromJson(String... keysToData){
        ArrayList<String> list = new ArrayList<String>();
        JSONObject data = getDataFromKeys(keysToData);
        for(Object key : data.keySet()){
            list.add(key.toString()); // we add object present to our list
        }
        return list;
    }

    public void insertIntoJsonArray(JSONObject obj,String array, String... keysToData){ //we're expecting a JSONObject as our obj
        JSONObject data = getDataFromKeys(keysToData);
        try {
            JSONArray jsonArray = (JSONArray)data.get(array);
            jsonArray.add(obj);
            data.replace(array, jsonArray);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e; //the caller learns the edit failed; the file is left as it was
        }
        // The file is rewritten as a root with one key "perfiles" holding data, so keysToData must
        // lead to the object stored under "perfiles" or the rest of the file is replaced.
        writeFile("{\n"+"  \"perfiles\": \n"+data.toJSONString()+"\n}");
    }

    public void insertIntoJson(JSONObject obj,String... keysToData){ //we're expecting a JSONObject as our obj
        JSONObject data = getDataFromKeys(keysToData);
        data.putAll(obj);
        writeFile("{\n"+"  \"perfiles\": \n"+data.toJSONString()+"\n}");
    }

    public void insertIntoJson(String key,String... keysToData){ //adds an empty JSON array under key
        JSONObject data = getDataFromKeys(keysToData);
        data.put(key, new JSONArray());
        writeFile("{\n"+"  \"perfiles\": \n"+data.toJSONString()+"\n}");
    }
    
    public void insertIntoJson(String key, Object value,String... keysToData){ //puts value under key
        JSONObject data = getDataFromKeys(keysToData);
        data.put(key, value);
        writeFile("{\n"+"  \"perfiles\": \n"+data.toJSONString()+"\n}");
    }

    /**
     * Takes exactly one key, so only objects one level below the root can be targeted.
     */
    public void removeFromJson(String key, String keysToData){
        JSONObject data = getDataFromKeys(new String[]{keysToData});
        
        data.remove(key);
        
        writeFile("{\n"+"  \"perfiles\": \n"+data.toJSONString()+"\n}");
    }// we try to remove an object from the json
                                            
    public void removeFromJson(int identifier,String arrayToCheck, String... keysToData){
        JSONObject data = getDataFromKeys(keysToData);
        try {
            JSONArray jsonArray = (JSONArray)data.get(arrayToCheck);
            // The int overload removes by position, not by matching value.
            jsonArray.remove(identifier);
            data.replace(arrayToCheck, jsonArray);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e; //the caller learns the edit failed; the file is left as it was
        }
        writeFile("{\n"+"  \"perfiles\": \n"+data.toJSONString()+"\n}");
    
    }// we try to remove an object from the json

    /**
     * Each call rereads and reparses the file, so no state is cached between operations.
     */
    private JSONObject getDataFromKeys(String[] keysToData){
        String json_String = readFile(); 
        JSONParser jsonParser = new JSONParser();
        JSONObject data = null;

        try {

            // On a read or parse failure, or a path step that is not an object, the message is
            // printed and null is returned; callers that dereference it then throw.
            JSONObject jsonObject = (JSONObject) jsonParser.parse(json_String);
            /*walks down the nested objects, one key of keysToData at a time,
            starting from the root object*/
            data = jsonObject;
            // An empty keysToData returns the root object itself.
            if(keysToData.length>=1){
                for(int i = 0;i<keysToData.length;i++){
                    data = (JSONObject) data.get(keysToData[i]);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            data = null; //not the last object reached, which callers would change and save
        }
        return data;
    }

    public String getDataAt(String[] keysToData,String array, int id, String key){
        JSONObject data = getDataFromKeys(keysToData);
        String s = null;
        try {
            JSONArray jsonArray = (JSONArray)data.get(array);
            JSONObject obj = (JSONObject) jsonArray.get(id);
            // Returns null when the key is absent, when id is out of range or when the array is
            // missing.
            if(obj.containsKey(key)){
                s = obj.get(key).toString();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return s;
    }

    public JSONObject getObjectAt(String[] keysToData,String array, int id, String key){
        JSONObject data = getDataFromKeys(keysToData);
        JSONObject s = null;
        try {
            JSONArray jsonArray = (JSONArray)data.get(array);
            JSONObject obj = (JSONObject) jsonArray.get(id);
            if(obj.containsKey(key)){
                // The cast fails if the value under key is not an object; null is returned then.
                s = (JSONObject) obj.get(key);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return s;
    }

    public void replaceObjectInJsonArray(JSONObject obj,int identifier, String perfil,String[] keysToData){
        JSONObject data = getDataFromKeys(keysToData);
        try {
            JSONArray jsonArray = (JSONArray)data.get(perfil);
            // set replaces the element at identifier, which must be below the array size.
            jsonArray.set(identifier, obj);
            data.replace(perfil, jsonArray);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e; //the caller learns the edit failed; the file is left as it was
        }
        
        writeFile("{\n"+"  \"perfiles\": \n"+data.toJSONString()+"\n}");
        System.out.println("replacing object complete");
    }
}

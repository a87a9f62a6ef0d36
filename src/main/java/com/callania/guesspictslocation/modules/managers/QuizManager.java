/*
 * Reads a quiz JSON file from the assets and turns it into a Quiz made of Question objects, each
 * built from a Location and its Answers, then keeps it in a static field that getQuiz exposes.
 * loadQuiz returns false when any required key is missing or has the wrong type, and the quiz
 * loaded before stays current. PlayerDataManager.updatePlayersStats reads the quiz name, category
 * and target from here, so a quiz must be loaded before scores are saved.
 */
package com.callania.guesspictslocation.modules.managers;

import android.app.Activity;

import com.callania.guesspictslocation.models.Answers;
import com.callania.guesspictslocation.models.Location;
import com.callania.guesspictslocation.models.Question;
import com.callania.guesspictslocation.models.Quiz;
import com.callania.guesspictslocation.modules.files.JsonFileReader;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizManager {
    // Application data
    private static Quiz quiz;

    /**
     * Load asset file json and store the data inside class quiz
     *
     * @param context  caller activity
     * @param fileName quiz filename
     */
    public static boolean loadQuiz(Activity context, String fileName) {
        // Read the quiz file from the assets and load it
        JSONObject quizDataFile = JsonFileReader.readJsonFileAsset(context, fileName);

        // convert the data inside the json to Java classes used by this app
        return extractQuizFromJsonObject(quizDataFile);
    }

    /**
     * Extract and covert json file data to classes quiz, location ....
     *
     * @param quizDataFile quiz file data json format
     */
    private static boolean extractQuizFromJsonObject(JSONObject quizDataFile) {
        try {
            // Name, category, target, next quiz name and the isLocked flag are all required at the
            // top level.
            String quizName = quizDataFile.getString("quizName");
            String category = quizDataFile.getString("category");
            String target = quizDataFile.getString("target");
            String nextQuizName = quizDataFile.getString("nextQuizName");
            // The boolean stored under key isLocked is passed into the Quiz as isQuizBought.
            boolean isQuizBought = quizDataFile.getBoolean("isLocked");
            List<Question> questionsList = new ArrayList<>();

            // Questions keep the order of the JSON array; the question number is read from each
            // entry, not taken from its position.
            JSONArray questionsListJson = quizDataFile.getJSONArray("questionsList");
            if (questionsListJson != null) {
                for (int i = 0; i < questionsListJson.length(); i++) {
                    JSONObject questionJsonTemp = questionsListJson.getJSONObject(i);

                    int questionNumber = questionJsonTemp.getInt("questionNumber");

                    // Every location field is required, including both links and the Street View
                    // URL, so one missing key fails the whole quiz.
                    String locationCountry = questionJsonTemp.getJSONObject("location").getString("country");
                    String locationCity = questionJsonTemp.getJSONObject("location").getString("city");
                    String locationName = questionJsonTemp.getJSONObject("location").getString("locationName");
                    String locationPictureName = questionJsonTemp.getJSONObject("location").getString("picture_name");
                    String locationPictOriginalUrl = questionJsonTemp.getJSONObject("location").getString("pictOriginalLink");
                    String locationPictLicenceUrl = questionJsonTemp.getJSONObject("location").getString("pictLicenceLink");
                    String locationDescription = questionJsonTemp.getJSONObject("location").getString("description");
                    // Latitude and longitude are combined into a Maps LatLng, and tilt and bearing
                    // are narrowed from double to float for the Location constructor.
                    double locationGpsLatitude = questionJsonTemp.getJSONObject("location").getDouble("latitude");
                    double locationGpsLongitude = questionJsonTemp.getJSONObject("location").getDouble("longitude");
                    double locationCameraTilt = questionJsonTemp.getJSONObject("location").getDouble("tilt");
                    double locationCameraBearing = questionJsonTemp.getJSONObject("location").getDouble("bearing");
                    String streetViewURL = questionJsonTemp.getJSONObject("location").getString("streetViewUrl");
                    Location location = new Location(locationCountry, locationCity, locationName, locationPictureName, locationPictOriginalUrl, locationPictLicenceUrl, locationDescription,
                            new LatLng(locationGpsLatitude, locationGpsLongitude), (float) locationCameraTilt, (float) locationCameraBearing, streetViewURL);

                    // All four answer strings are required; the correct choice is passed first,
                    // followed by the three wrong choices in numbered order.
                    String answersCorrectChoice = questionJsonTemp.getJSONObject("possibleAnswers").getString("correct_choice");
                    String answersWrongChoice1 = questionJsonTemp.getJSONObject("possibleAnswers").getString("wrong_choice_1");
                    String answersWrongChoice2 = questionJsonTemp.getJSONObject("possibleAnswers").getString("wrong_choice_2");
                    String answersWrongChoice3 = questionJsonTemp.getJSONObject("possibleAnswers").getString("wrong_choice_3");
                    Answers answers = new Answers(answersCorrectChoice, answersWrongChoice1, answersWrongChoice2, answersWrongChoice3);

                    Question question = new Question(questionNumber, location, answers);
                    questionsList.add(question);
                }
            }

            // The quiz is replaced only after every question has parsed, so a malformed file never
            // leaves a partly built quiz.
            quiz = new Quiz(quizName, category, target, isQuizBought, nextQuizName, questionsList);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Get the current application quiz
     *
     * @return - Quiz, the application quiz
     */
    public static Quiz getQuiz() {
        // Returns null until the first successful loadQuiz, and afterwards the quiz from the most
        // recent successful load.
        return quiz;
    }
}

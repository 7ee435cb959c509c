// Stand-in for the spelling-suggestion service (it can't be reached here): a small working
// replacement. GET <prefix><text> answers a JSON array of {"word": phrase}, the phrases nearest to
// the text (underscores are spaces), best first: each word is matched to its nearest words in
// Debian's word list (package wamerican) by edit distance, and the cheapest combinations win.
package services;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class SpellingService {
    static final int MOST = 5;
    private static List<String> words;

    /** The phrases nearest to the text, best first, at most MOST of them. */
    public static JSONArray suggest(String text) throws Exception {
        List<Suggestion> beam = Collections.singletonList(new Suggestion("", 0));
        for (String word : text.toLowerCase().split("[_\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            List<Suggestion> next = new ArrayList<>();
            for (Suggestion phrase : beam) {
                for (Suggestion near : nearest(word)) {
                    next.add(new Suggestion((phrase.text + " " + near.text).trim(), phrase.cost + near.cost));
                }
            }
            beam = best(next);
        }
        JSONArray answer = new JSONArray();
        for (Suggestion phrase : beam) {
            if (!phrase.text.isEmpty()) {
                answer.put(new JSONObject().put("word", phrase.text));
            }
        }
        return answer;
    }

    private static List<Suggestion> nearest(String word) throws IOException {
        List<Suggestion> all = new ArrayList<>();
        for (String candidate : words()) {
            all.add(new Suggestion(candidate, distance(word, candidate)));
        }
        return best(all);
    }

    private static List<Suggestion> best(List<Suggestion> list) {
        Collections.sort(list, new Comparator<Suggestion>() {
            @Override
            public int compare(Suggestion a, Suggestion b) {
                return a.cost != b.cost ? Integer.compare(a.cost, b.cost) : a.text.compareTo(b.text);
            }
        });
        return new ArrayList<>(list.subList(0, Math.min(MOST, list.size())));
    }

    /** Levenshtein distance: insertions, deletions and substitutions, one each. */
    static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }

    private static synchronized List<String> words() throws IOException {
        if (words == null) {
            TreeSet<String> set = new TreeSet<>();
            for (String line : Files.readAllLines(Paths.get("/usr/share/dict/words"), StandardCharsets.UTF_8)) {
                if (line.matches("[a-zA-Z]+")) {
                    set.add(line.toLowerCase());
                }
            }
            words = new ArrayList<>(set);
        }
        return words;
    }

    private static class Suggestion {
        final String text;
        final int cost;

        Suggestion(String text, int cost) {
            this.text = text;
            this.cost = cost;
        }
    }
}

// Stand-in for the exchange-rate web service the rate download reads (rates against USD): a small working
// replacement that reads them from a local Java properties file named by the system property "spbook.rates.file"
// (lines "CODE=value", e.g. "EUR=0.92"; optional "timestamp=<epoch ms>"). No file: the download fails.
package ratesource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public final class ExchangeRateSource {
    public static final String FILE_PROPERTY = "spbook.rates.file";

    /** The rates of one download and the time they were published. */
    public static final class Rates {
        public final Map<String, Double> values;
        public final long timestamp;

        Rates(Map<String, Double> values, long timestamp) {
            this.values = values;
            this.timestamp = timestamp;
        }
    }

    private ExchangeRateSource() {}

    /** Downloads the current rates; throws like a failed connection when no source is set or it is unreadable. */
    public static Rates fetch() throws IOException {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) throw new IOException("No exchange-rate source");
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            p.load(in);
        }
        Map<String, Double> values = new LinkedHashMap<>();
        for (String key : p.stringPropertyNames()) {
            if (key.equals("timestamp")) continue;
            try {
                values.put(key.trim().toUpperCase(java.util.Locale.ROOT), Double.parseDouble(p.getProperty(key).trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        long time = Long.parseLong(p.getProperty("timestamp", String.valueOf(System.currentTimeMillis())).trim());
        return new Rates(values, time);
    }
}

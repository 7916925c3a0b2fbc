package foundation;

import org.junit.Test;

import json.mapper.JsonDecoder;

import static org.junit.Assert.assertEquals;

/** The reflective JSON mapper (json.mapper): JSON text into the fields of a plain class. */
public class JsonMapperTest {

    public static class Score {
        public Long id;
        public Float rate;
    }

    @Test
    public void numbersTakeTheTypeOfTheirField() {
        // the parser reads 5 as an Integer and 4.5 as a Double
        Score score = (Score) JsonDecoder.fromJson("{\"id\":5,\"rate\":4.5}", Score.class);

        assertEquals(Long.valueOf(5), score.id);
        assertEquals(Float.valueOf(4.5f), score.rate);
    }
}

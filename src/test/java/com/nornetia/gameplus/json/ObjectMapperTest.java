/*
 * Checks ObjectMapper's JSON binding. A model is filled from the keys it knows and unknown keys
 * are ignored. Entries in a list that are not objects are skipped. A server answer becomes a map
 * only when it has both a code and a data key.
 */
package com.nornetia.gameplus.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nornetia.gameplus.model.LoginInfoModel;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectMapperTest {

	@Test
	public void bindsModelsThroughTheirSetters() {
		LoginInfoModel model = ObjectMapper.bindModel("{\"userid\":\"u1\",\"ticket\":\"t1\",\"other\":2}", LoginInfoModel.class);
		assertEquals("u1", model.getUserid());
		assertEquals("t1", model.getTicket());
		// The 5 in the middle is not an object, so only two models come back and index 1 is the
		// one with userid "b".
		List<LoginInfoModel> models = ObjectMapper.bindModelList("[{\"userid\":\"a\"},5,{\"userid\":\"b\"}]", LoginInfoModel.class);
		assertEquals(2, models.size());
		assertEquals("b", models.get(1).getUserid());
	}

	@Test
	public void serverAnswerNeedsCodeAndData() {
		Map<?, ?> map = ObjectMapper.bindDataToMap("{\"code\":0,\"message\":\"m\",\"data\":{\"k\":1}}");
		// Values come back as their JSON text: the number 0 reads as "0", and the nested data
		// object reads as its raw string.
		assertEquals("0", map.get("code"));
		assertEquals("m", map.get("message"));
		assertEquals("{\"k\":1}", map.get("data"));
		// Either key missing gives null: the first answer lacks data and the second lacks code.
		assertNull(ObjectMapper.bindDataToMap("{\"code\":\"0\"}"));
		assertNull(ObjectMapper.bindDataToMap("{\"data\":\"x\"}"));
	}
}

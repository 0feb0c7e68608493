/*
 * Builds a Jackson ObjectMapper that ignores unknown properties, reads empty strings as null
 * objects and parses dates as GMT timestamps without a zone. For ExternalEvent and InfoEvent it
 * swaps in wrapping deserializers. Each wrapper reads the whole JSON object into a tree, replays
 * that tree through Jackson's default bean deserializer, then copies the optional "auth" object
 * onto the result through the Authenticable setters in parseEventAuth.
 */
package com.alsadex.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.alsadex.entities.Authenticable;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.InfoEvent;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class JacksonUtils {

	/**
	 * Build the ObjectMapper with this configuration
	 */
	public static ObjectMapper buildObjectMapper() {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);

		// The pattern has no zone or fraction of a second, so every timestamp is taken as GMT and
		// anything beyond whole seconds does not match.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		objectMapper.setDateFormat(df);

		// For ExternalEvent and InfoEvent, we wrap the default deserializer, and we call ourselves the
		// parsing of the "auth" node
		SimpleModule module = new SimpleModule();
		module.setDeserializerModifier(new BeanDeserializerModifier() {
			@Override
			public JsonDeserializer<?> modifyDeserializer(
					DeserializationConfig config,
					BeanDescription beanDesc,
					JsonDeserializer<?> deserializer) {
				// The class is compared exactly, so subclasses of either type keep the unwrapped
				// default deserializer.
				if (beanDesc.getBeanClass() == ExternalEvent.class) {
					return new ExternalEventDeserializer(deserializer);
				} else if (beanDesc.getBeanClass() == InfoEvent.class) {
					return new InfoEventDeserializer(deserializer);
				} else {
					return super.modifyDeserializer(config, beanDesc, deserializer);
				}
			}


		});
		objectMapper.registerModule(module);
		return objectMapper;
	}

	/**
	 * Each key is applied only when present, so a missing "auth" node or missing key leaves the
	 * object's current value. A "required" value that cannot be read as a boolean becomes false.
	 */
	private static void parseEventAuth(Authenticable authenticable, JsonNode auth) {
		if (auth != null) {
			JsonNode internNode = auth.get("required");
			if (internNode != null) {
				authenticable.setAuthRequired(internNode.asBoolean(false));
			}
			internNode = auth.get("hintLogin");
			if (internNode != null) {
				authenticable.setAuthLoginHint(internNode.asText());
			}
			internNode = auth.get("hintPassword");
			if (internNode != null) {
				authenticable.setAuthPasswordHint(internNode.asText());
			}
		}
	}

	static class InfoEventDeserializer extends StdDeserializer<InfoEvent> implements ResolvableDeserializer {
		private JsonDeserializer<?> mDefaultDeserializer;

		protected InfoEventDeserializer(JsonDeserializer<?> defaultDeserializer) {
			super(ExternalEvent.class);
			mDefaultDeserializer = defaultDeserializer;
		}

		@Override
		public InfoEvent deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			// Buffering the object as a tree lets it be read twice: once by the default
			// deserializer and once for the "auth" node.
			JsonNode node = jp.readValueAsTree();

			JsonParser nodeParser = node.traverse();
			// A parser over the tree starts before any token, and the default bean deserializer
			// expects to be positioned on the opening START_OBJECT, so it is advanced one step
			// first.
			nodeParser.nextToken();
			InfoEvent infoEvent = (InfoEvent) mDefaultDeserializer.deserialize(nodeParser, ctxt);
			JsonNode auth = node.get("auth");
			parseEventAuth(infoEvent, auth);
			return infoEvent;
		}

		/**
		 * Forwarding resolve lets the wrapped deserializer set up its property deserializers; the
		 * cast requires the default deserializer to implement ResolvableDeserializer.
		 */
		@Override
		public void resolve(DeserializationContext ctxt) throws JsonMappingException {
			((ResolvableDeserializer) mDefaultDeserializer).resolve(ctxt);
		}
	}

	static class ExternalEventDeserializer extends StdDeserializer<ExternalEvent> implements ResolvableDeserializer {
		private JsonDeserializer<?> mDefaultDeserializer;

		protected ExternalEventDeserializer(JsonDeserializer<?> defaultDeserializer) {
			super(ExternalEvent.class);
			mDefaultDeserializer = defaultDeserializer;
		}

		@Override
		public ExternalEvent deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			// Same buffer, replay and "auth" steps as InfoEventDeserializer, for ExternalEvent.
			JsonNode node = jp.readValueAsTree();

			JsonParser nodeParser = node.traverse();
			nodeParser.nextToken();
			ExternalEvent externalEvent = (ExternalEvent) mDefaultDeserializer.deserialize(nodeParser, ctxt);
			JsonNode auth = node.get("auth");
			parseEventAuth(externalEvent, auth);
			return externalEvent;
		}

		@Override
		public void resolve(DeserializationContext ctxt) throws JsonMappingException {
			((ResolvableDeserializer) mDefaultDeserializer).resolve(ctxt);
		}
	}
}

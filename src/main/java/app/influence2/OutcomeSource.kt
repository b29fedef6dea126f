package app.influence2

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds optional direct and indirect bodies and writes them to JSON, adding each key only for a
 * non-null body; with both null, toJson returns an empty object.
 */
class OutcomeSource(directBody: BaseState?, indirectBody: BaseState?) {
	/**
	 * Returns this so calls chain, as in source.setDirectBody(a).setIndirectBody(b).
	 */
	fun setDirectBody(directBody: BaseState?): OutcomeSource {
		this.directBody = directBody
		return this
	}

	fun setIndirectBody(indirectBody: BaseState?): OutcomeSource {
		this.indirectBody = indirectBody
		return this
	}

	var directBody: BaseState? = null
		private set
	var indirectBody: BaseState? = null
		private set

	@Throws(JSONException::class)
	fun toJson(): JSONObject {
		val json = JSONObject()
		if (directBody != null) json.put("direct", directBody!!.toJson())
		if (indirectBody != null) json.put("indirect", indirectBody!!.toJson())
		return json
	}

	override fun toString(): String {
		return "OSOutcomeSource{" +
				"directBody=" + directBody +
				", indirectBody=" + indirectBody +
				'}'
	}

	/**
	 * Runs after the property initializers above set both to null, so the constructor values are
	 * what remain.
	 */
	init {
		this.directBody = directBody
		this.indirectBody = indirectBody
	}
}

/*
 * The reader's highlights and notes in a chapter page (added by addJavascript, called as Hilite.*
 * by the reader). A mark is a set of spans of class "hilite", its kind ("highlight" or "note") and
 * its tag ("dt" + the row id); the first span also has the tag as id, so "#dtN" jumps to it. A mark
 * is kept as the range "start,end" of text offsets in the body: marks add elements, never text, so
 * the offsets stay the same when the page is loaded again.
 * Calls back TextSelection.addHighLightToDatabase(range, text), addNoteToDatabase(range, text, tag),
 * removeMergeHighlights("dtA,dtB", tag) and, on a tap on a mark, alert("CLASS <kind> <tag>").
 */
var Hilite = {

	textNodes: function () {
		var nodes = [];
		var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
		while (walker.nextNode()) {
			nodes.push(walker.currentNode);
		}
		return nodes;
	},

	offset: function (node, offset) {
		var range = document.createRange();
		range.setStart(document.body, 0);
		range.setEnd(node, offset);
		return range.toString().length;
	},

	text: function (start, end) {
		var nodes = Hilite.textNodes();
		var text = "";
		var position = 0;
		for (var i = 0; i < nodes.length && position < end; i++) {
			var length = nodes[i].data.length;
			text += nodes[i].data.substring(Math.max(start - position, 0), Math.max(end - position, 0));
			position += length;
		}
		return text;
	},

	spans: function (tag) {
		return Array.prototype.slice.call(document.getElementsByClassName(tag));
	},

	paint: function (span, colour) {
		span.classList.remove("underline", "colour");
		if (colour == "underline") {
			span.style.backgroundColor = "transparent";
			span.classList.add("underline");
		} else {
			span.style.backgroundColor = colour;
			span.classList.add("colour");
		}
	},

	wrap: function (start, end, tag, colour, kind) {
		var nodes = Hilite.textNodes();
		var position = 0;
		var first = true;
		for (var i = 0; i < nodes.length && position < end; i++) {
			var node = nodes[i];
			var length = node.data.length;
			var from = Math.max(start - position, 0);
			var to = Math.min(end - position, length);
			position += length;
			if (from >= to || !/\S/.test(node.data.substring(from, to))) {
				continue;
			}
			if (to < length) {
				node.splitText(to);
			}
			if (from > 0) {
				node = node.splitText(from);
			}
			var span = document.createElement("span");
			span.className = "hilite " + kind + " " + tag;
			if (first) {
				span.id = tag;
				first = false;
			}
			Hilite.paint(span, colour);
			node.parentNode.insertBefore(span, node);
			span.appendChild(node);
		}
	},

	unwrap: function (tag) {
		var spans = Hilite.spans(tag);
		for (var i = 0; i < spans.length; i++) {
			var parent = spans[i].parentNode;
			while (spans[i].firstChild) {
				parent.insertBefore(spans[i].firstChild, spans[i]);
			}
			parent.removeChild(spans[i]);
			parent.normalize();
		}
	},

	// The range of each mark in the page, by tag.
	ranges: function () {
		var ranges = {};
		var spans = Hilite.spans("hilite");
		for (var i = 0; i < spans.length; i++) {
			var tag = spans[i].className.match(/\bdt\d+\b/)[0];
			var start = Hilite.offset(spans[i], 0);
			var end = start + spans[i].textContent.length;
			if (ranges[tag]) {
				start = Math.min(start, ranges[tag][0]);
				end = Math.max(end, ranges[tag][1]);
			}
			ranges[tag] = [start, end];
		}
		return ranges;
	},

	// Marks the selection, merged with the marks it overlaps, and reports it; an empty selection
	// is reported with an empty text, which drops the new row.
	make: function (kind, tag, colour) {
		var selection = window.getSelection();
		var start = 0;
		var end = 0;
		if (selection.rangeCount > 0) {
			var range = selection.getRangeAt(0);
			start = Hilite.offset(range.startContainer, range.startOffset);
			end = Hilite.offset(range.endContainer, range.endOffset);
		}
		var merged = [];
		var ranges = Hilite.ranges();
		var grown = start < end;
		while (grown) {
			grown = false;
			for (var other in ranges) {
				if (other != tag && merged.indexOf(other) < 0 && ranges[other][0] < end && ranges[other][1] > start) {
					start = Math.min(start, ranges[other][0]);
					end = Math.max(end, ranges[other][1]);
					merged.push(other);
					grown = true;
				}
			}
		}
		for (var i = 0; i < merged.length; i++) {
			Hilite.unwrap(merged[i]);
		}
		Hilite.wrap(start, end, tag, colour, kind);
		selection.removeAllRanges();
		var text = Hilite.text(start, end).replace(/\s+/g, " ").trim();
		if (kind == "note") {
			TextSelection.addNoteToDatabase(start + "," + end, text, tag);
		} else {
			TextSelection.addHighLightToDatabase(start + "," + end, text);
		}
		if (merged.length > 0) {
			TextSelection.removeMergeHighlights(merged.join(","), tag);
		}
	},

	apply: function (range, tag, colour, kind) {
		var bounds = String(range).split(",");
		if (bounds.length == 2 && !isNaN(parseInt(bounds[0], 10)) && !isNaN(parseInt(bounds[1], 10))) {
			Hilite.unwrap(tag);
			Hilite.wrap(parseInt(bounds[0], 10), parseInt(bounds[1], 10), tag, colour, kind);
		}
	},

	update: function (tag, colour) {
		var spans = Hilite.spans(tag);
		for (var i = 0; i < spans.length; i++) {
			Hilite.paint(spans[i], colour);
		}
	},

	makeHighlight: function (tag, colour) {
		Hilite.make("highlight", tag, colour);
	},

	makeNote: function (tag, colour) {
		Hilite.make("note", tag, colour);
	},

	applyHighlightFromXpath: function (range, tag, colour) {
		Hilite.apply(range, tag, colour, "highlight");
	},

	applyNoteFromXpath: function (range, tag, colour) {
		Hilite.apply(range, tag, colour, "note");
	},

	updateHighlight: function (tag, colour) {
		Hilite.update(tag, colour);
	},

	updateNote: function (tag, colour) {
		Hilite.update(tag, colour);
	},

	removeHighlight: function (tag) {
		Hilite.unwrap(tag);
	},

	removeNote: function (tag) {
		Hilite.unwrap(tag);
	}
};

document.addEventListener("click", function (event) {
	for (var node = event.target; node != null && node.classList; node = node.parentNode) {
		if (node.classList.contains("hilite")) {
			var kind = node.classList.contains("note") ? "note" : "highlight";
			alert("CLASS " + kind + " " + node.className.match(/\bdt\d+\b/)[0]);
			return;
		}
	}
}, false);

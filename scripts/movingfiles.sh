#!/usr/bin/env bash
# Run by Main after each window: deletes SoSCBash.sh's fixed-name outputs and MALLET's working
# files, so no window reads another's results, and moves the window's three copies into
# TopicModelFiles/. The window's ...Topics.csv stays, since Main reads it next.
DIR=$(cd "$(dirname "$0")" && pwd)
cd "$DIR" || exit 1
rm -f summary.txt term-index.txt topic-term-distributions.csv document-topic-distributions.csv \
    window.mallet topic-word-weights.txt topic-word-probabilities.txt doc-topics.txt
mkdir -p TopicModelFiles
mv -f -- *_topic-term-distributions.csv *_term-index.txt *_document-topic-distributions.csv TopicModelFiles/ 2>/dev/null
exit 0

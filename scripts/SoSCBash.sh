#!/usr/bin/env bash
# Topic-models one window file with MALLET, run from CalraVo_AgendaSetting.jar beside this script:
#   bash SoSCBash.sh <window file>
# Writes summary.txt, term-index.txt, topic-term-distributions.csv and
# document-topic-distributions.csv into this script's folder, where Main reads them.
# Main starts it in the JVM's working directory, so the folder comes from the script's own path.
DIR=$(cd "$(dirname "$0")" && pwd)
TOPICS=5
TOP_WORDS=10
ITERATIONS=500
SEED=1
MALLET="java -cp $DIR/CalraVo_AgendaSetting.jar"

# Rows are id,date,text: the id is the document's name and the text its data.
$MALLET cc.mallet.classify.tui.Csv2Vectors --input "$1" --output "$DIR/window.mallet" \
    --line-regex '^([^,]*),([^,]*),(.*)$' --name 1 --label 0 --data 3 --keep-sequence --remove-stopwords
$MALLET cc.mallet.topics.tui.TopicTrainer --input "$DIR/window.mallet" --num-topics $TOPICS \
    --num-top-words $TOP_WORDS --num-iterations $ITERATIONS --random-seed $SEED \
    --topic-word-weights-file "$DIR/topic-word-weights.txt" --output-doc-topics "$DIR/doc-topics.txt"

# topic-word-weights.txt has a "topic<TAB>word<TAB>weight" line for each topic and word, words
# in the same order for every topic; a topic's word probabilities are its weights over their sum.
awk -F'\t' '$1 == 0 { print $2 }' "$DIR/topic-word-weights.txt" > "$DIR/term-index.txt"
awk -F'\t' -v OFS='\t' 'NR == FNR { sum[$1] += $3; next } { print $1, $2, $3 / sum[$1] }' \
    "$DIR/topic-word-weights.txt" "$DIR/topic-word-weights.txt" > "$DIR/topic-word-probabilities.txt"
awk -F'\t' -v topic=-1 '$1 != topic { if (NR > 1) print row; topic = $1; row = $3; next } { row = row "," $3 }
    END { print row }' "$DIR/topic-word-probabilities.txt" > "$DIR/topic-term-distributions.csv"
sort -t $'\t' -k1,1n -k3,3gr "$DIR/topic-word-probabilities.txt" \
    | awk -F'\t' -v topic=-1 -v n=$TOP_WORDS '$1 != topic { topic = $1; count = 0; print "Topic " topic }
        count++ < n { print $2 "\t" $3 }' > "$DIR/summary.txt"
# doc-topics.txt has "index<TAB>name<TAB>proportion..." lines, one per document.
awk -F'\t' '{ row = $2; for (i = 3; i <= NF; i++) row = row "," $i; print row }' \
    "$DIR/doc-topics.txt" > "$DIR/document-topic-distributions.csv"
